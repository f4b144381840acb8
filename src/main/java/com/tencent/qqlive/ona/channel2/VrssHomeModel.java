/*
 * Paged home feed for one rssId. Each request carries the rss id, next-page requests add the saved
 * page context, and ONAViewTools.processResponse turns response UI data into item holders. Refresh
 * responses with a zero error code also replace the rss item and the cover data map, which is
 * saved to CoverDataCache under the rss id. getCoverDataList serves copies whose cover list
 * prefers the cached entry.
 */
package com.tencent.qqlive.ona.channel2;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.manager.CoverDataCache;
import com.tencent.qqlive.ona.manager.ModelPageType;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.VRSSHomeRequest;
import com.tencent.qqlive.ona.protocol.jce.VRSSHomeResponse;
import com.tencent.qqlive.ona.protocol.jce.VRSSItem;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VrssHomeModel extends PagedListModel<ItemHolder>{
	private String rssId = null;
	private VRSSItem rssItem = null;
	private Map<String, CoverDataList> coverDataMap = null;
	private HashMap<String, String> extraParams = new HashMap<String, String>();

	public VrssHomeModel(String rssId) {
		super();
		this.rssId = rssId;
	}
	
	/**
	 * Data already held is shown at once as a refreshed page before refreshIfNeeded decides
	 * whether to request again.
	 */
	public void loadHome() {
		final ArrayList<ItemHolder> dataList = this.dataList;
		if (dataList.size() > 0) {
			notifyLoadFinish(this, 0, true, hasNextPage);
		}
		refreshIfNeeded();
	}

	@Override
	protected int sendRefreshRequest() {
		VRSSHomeRequest req = new VRSSHomeRequest();
		req.rssId = rssId;
		final int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, req, this);
		return requestId;
	}

	@Override
	protected int sendNextPageRequest() {
		VRSSHomeRequest req = new VRSSHomeRequest();
		req.rssId = rssId;
		req.pageContext = attachInfo;
		final int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, req, this);
		return requestId;
	}

	/**
	 * A missing response gives -862; otherwise the response's own errCode is returned.
	 */
	@Override
	protected int parseErrCode(JceStruct ret) {
		if (ret == null)
			return -862;
		else {
			VRSSHomeResponse response = (VRSSHomeResponse) ret;
			return (response.errCode != 0 || response.uiData == null) ? response.errCode
					: 0;
		}
	}

	@Override
	protected String parseAttachInfo(JceStruct ret) {
		return ret == null ? "" : ((VRSSHomeResponse) ret).pageContext;
	}

	@Override
	protected boolean parseHasNext(JceStruct ret) {
		return ret == null ? false : ((VRSSHomeResponse) ret).isHaveNextPage;
	}

	@Override
	protected ArrayList<ItemHolder> parseDataList(JceStruct ret, boolean isRefresh) {
		ArrayList<ItemHolder> litemHolderList = null;
		if(ret == null)
			return null;
		else{
			VRSSHomeResponse response = (VRSSHomeResponse)ret;
			if(response.errCode == 0 && isRefresh){
				rssItem = response.rssItem;
				coverDataMap = response.coverDataMap;
				CoverDataCache.saveCoverData(this.rssId, coverDataMap, ModelPageType.VRSS_HOME);
				
			}
			// Runs on every page; for next pages only the holder list is built, and the rss item
			// and cover data are left alone.
			litemHolderList = ONAViewTools.processResponse(response.uiData, extraParams, !isRefresh);
			return litemHolderList;
		}
	}
	
	/**
	 * Reloads only when nothing is loaded, so an existing list is not re-notified by this path.
	 */
	@Override
	public void onRefresh() {
		if (dataList.isEmpty())
			loadHome();
	}
	
	public VRSSItem getRssItem(){
		return rssItem;
	}
	
	 /**
	  * Returns null for a null key, an empty map or an unknown key. Otherwise a new CoverDataList
	  * is built with the same uiType and a copied cover list: the CoverDataCache list for this rss
	  * id and key when it has items, else the response's list, else no list at all.
	  */
	 public CoverDataList getCoverDataList(String dataKey){
		 final boolean isEmptyKey = dataKey == null;
		 final Map<String, CoverDataList> coverDataMap = this.coverDataMap;
		 final CoverDataList coverDataList = isEmptyKey || CommonUtils.isEmpty(coverDataMap)
					? null: coverDataMap.get(dataKey);
		 if(coverDataList != null){
			 CoverDataList coverDataListTemp = new CoverDataList();
			 ArrayList<CoverItemData> list = CoverDataCache.getCoverItemList(this.rssId, dataKey, ModelPageType.VRSS_HOME);
			 if(!CommonUtils.isEmpty(list)){
				 coverDataListTemp.coverList = new ArrayList<CoverItemData>();
				 coverDataListTemp.coverList.addAll(list);
			 }
			 else if(!CommonUtils.isEmpty(coverDataList.coverList)){
				 coverDataListTemp.coverList = new ArrayList<CoverItemData>();
				 coverDataListTemp.coverList.addAll(coverDataList.coverList);
			 }
			 coverDataListTemp.uiType = coverDataList.uiType;
			 
			 return coverDataListTemp;
		 }
		else
			return null;
	 }
}

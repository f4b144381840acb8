/*
 * Loads video detail data for an lid, cid or vid through ProtocolManager and turns the response's
 * template lines into ItemHolder rows. refreshIfStale, forceRefresh and onRefresh all lead to
 * requestDetails, which sends at most one request at a time and passes this object as the
 * ResultCallback. onResult then stores the response maps, rebuilds the rows with parseUiData and
 * reports completion through the DelayedLoadModel notify methods. The refresh paths and onResult
 * synchronize on this object, so pendingRequestId, itemHolders and lastRefreshTime change under
 * one lock. Getters return the stored references themselves.
 */
package com.tencent.qqlive.ona.channel2;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorList;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.KVItem;
import com.tencent.qqlive.ona.protocol.jce.ONAPictureWall;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.protocol.jce.VideoDataList;
import com.tencent.qqlive.ona.protocol.jce.VideoDetailsRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoDetailsResponse;
import com.tencent.qqlive.ona.protocol.jce.VideoIntroduction;
import com.tencent.qqlive.ona.protocol.jce.VideoMoreDetails;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;

import java.util.ArrayList;
import java.util.Map;

public class VideoDetailModel extends DelayedLoadModel implements ResultCallback{
	
	// 视频详情
	private String lid;
	private String cid;
	private String vid;
	/**
	 * Sent as historyVid only when non-empty; setHistoryVid affects the next request built, not
	 * one already pending.
	 */
	private String historyVid;
	private String requestExpansion;

	/**
	 * -1 means no request is in flight; while one is pending, requestDetails returns its id
	 * instead of sending again, and onResult resets it to -1.
	 */
	private int pendingRequestId = -1;
	private Map<String, VideoDataList> videoDataMap = null;
	private Map<String, CoverDataList> coverDataMap = null;
	public String defaultVideoDataKey = null;
	public String defaultCoverDataKey = null;
	private Map<String ,Map<Integer, CoverDataList>> videoCoverMap = null;
	private Map<String, VideoIntroduction> introductionMap = null;
	public Map<String, ActorList> actorDataMap = null;
	private ArrayList<KVItem> outWebList = null;//外链信息列表
	private ArrayList<KVItem> outWebToastList = null;//外链信息列表所对应的toast信息
	private String outWebId;
	public String expansion = null;
	
	private VideoMoreDetails detailMoreInfo = null;
	
	private ONAPictureWall pictureWall;
	/**
	 * Rows from the last response whose parse gave at least one row; getItemHolders returns this
	 * live list.
	 */
	private ArrayList<ItemHolder> itemHolders = new ArrayList<ItemHolder>();
	/**
	 * Starts at construction time and is reset only by the five-minute branch of refreshIfStale.
	 */
	private long lastRefreshTime = System.currentTimeMillis();
	
	public VideoDetailModel(String lid, String cid, String vid, String expansion) {
		super();
		this.lid = lid;
		this.cid = cid;
		this.vid = vid;
		this.requestExpansion = expansion;
	}
	
	public void setOutWebId(String id) {
		this.outWebId = id;
	}
	
	public void refreshIfStale() {
		synchronized (this) {
			// Nothing loaded yet, so always request; lastRefreshTime is left unchanged on this
			// path.
			if(itemHolders.isEmpty()) {
				requestDetails();
			} else if(System.currentTimeMillis() - lastRefreshTime > 1000*60*5) {
				// Rows are older than 1000*60*5 = 300,000 ms: reload and restart the timer when
				// the request is sent, not when it answers.
				requestDetails();
				lastRefreshTime = System.currentTimeMillis();
			} else {
				// Rows are fresh: report a finish with code 0 at once without a network call; each
				// API-level branch makes the same call.
				if(CompatUtils.isApi18()) {
					postLoadFinish(this, 0, true, false, 0);
				} else if(CompatUtils.isApi17()) {
					postLoadFinish(this, 0, true, false, 0);
				} else {
					postLoadFinish(this, 0, true, false, 0);
				}
			}

		}
	}
	
	/**
	 * Reloads regardless of age, but still joins a request already in flight rather than sending a
	 * second one.
	 */
	public void forceRefresh() {
		synchronized (this) {
			requestDetails();
		}
	}

	/**
	 * Returns the in-flight request id, or -1 when all three ids are empty and nothing is pending.
	 */
	private int requestDetails() {
		if(pendingRequestId != -1) {
			return pendingRequestId;
		}
		// With no lid, cid or vid there is nothing to ask for: report -802 and send nothing.
		if(TextUtils.isEmpty(lid) && TextUtils.isEmpty(cid) && TextUtils.isEmpty(vid)) {
			notifyError(-802);
			return pendingRequestId;
		}
		
		// Set before sending, so every later call until onResult returns this same id.
		pendingRequestId = ProtocolManager.nextRequestId();
		VideoDetailsRequest req = new VideoDetailsRequest();
		// Each optional field is copied only when non-empty; otherwise the request keeps its own
		// default.
		if(!TextUtils.isEmpty(vid)) {
			req.vid = vid;
		}
		if(!TextUtils.isEmpty(lid)) {
			req.lid = lid;
		}
		if(!TextUtils.isEmpty(cid)) {
			req.cid = cid;
		}
		if(!TextUtils.isEmpty(historyVid)) {
			req.historyVid = historyVid;
		}
		if(!TextUtils.isEmpty(requestExpansion)) {
			req.expansion = requestExpansion;
		}
		if(!TextUtils.isEmpty(outWebId)) {
			req.outWebId = outWebId;
		}
		sendRequest(pendingRequestId, req, this);

		return pendingRequestId;
	}

	/**
	 * Overridable hook; by default sends through the ProtocolManager singleton.
	 */
	protected void sendRequest(int requestId, JceStruct req, ResultCallback callback) {
		ProtocolManager.getInstance().send(requestId, req, callback);
	}
	
	protected void notifyError(int errorCode) {
		super.notifyLoadFinish(this, errorCode, true, false);
	}

	@Override
	public void onResult(int requestId, int errorCode, JceStruct request,
			JceStruct response) {

		synchronized (this) {
		// Cleared first, so whatever the outcome below, the next refresh can send a new request.
		pendingRequestId = -1; 
		// A transport error code or a null response ends here, passing on the transport code.
		if(errorCode != 0 || response == null) {
			notifyError(errorCode);
			return;
		}

		VideoDetailsResponse res = (VideoDetailsResponse)response;		
		if(res.errCode != 0) {
			notifyError(res.errCode);
			return;
		}
		
		// parse 
		videoDataMap = res.videoDataMap;
		// Every map and key below is replaced by the response's value, even a null one, before
		// uiData is examined.
		coverDataMap = res.coverDataMap;
		introductionMap = res.introductionMap;
		videoCoverMap = res.videoCoverMap;
		actorDataMap = res.actorDataMap;
		defaultVideoDataKey = res.defaultVideoDataKey;
		defaultCoverDataKey = res.defaultCoverDataKey;
		outWebList = res.outWebList;
		outWebToastList = res.outWebToastList;
		detailMoreInfo = res.detailMoreInfo;
		expansion = res.expansion;
		
		// No template lines: the maps above are updated but the previous rows stay.
		if(res.uiData == null) {
			notifyLoadFinish(this, res.errCode, true, false);
			return;
		}
		
		ArrayList<ItemHolder> holders = parseUiData(res);
		
		// A null or empty parse keeps the old rows instead of blanking the list.
		if(holders != null && (!holders.isEmpty())) {
			itemHolders.clear();
			itemHolders.addAll(holders);
		}

		// res.errCode is 0 here, so listeners see success on this path.
		notifyLoadFinish(this, res.errCode, true, false);
		}
	}
	
	/**
	 * Builds rows in response order while filtering some item types. Example: types [3, 40, 3, 3]
	 * give rows for the first and last 3; the 3 right after the 40 is dropped.
	 */
	private ArrayList<ItemHolder> parseUiData(VideoDetailsResponse res) {
		
		if(res.uiData == null) {
			return null;
		}
		
		ArrayList<ItemHolder> holders = new ArrayList<ItemHolder>();
		// Set right after a filtered line; lines with a null item or data neither set nor clear
		// it.
		boolean skipLastLine = false;
		
		for(TempletLine line : res.uiData) {
			if(line.item != null && line.item.data != null) {
				// Types 60 and 42 also remove the last collected row when its viewType is 2, then
				// are skipped themselves.
				if(line.item.itemType == 60 || line.item.itemType == 42) { // hack代码
					if(!holders.isEmpty() && holders.get(holders.size() - 1).viewType == 2) {
						holders.remove(holders.size() - 1);
					}
					skipLastLine = true;
					continue;
				}

				// Types 40 and 35 are skipped without touching earlier rows.
				if(line.item.itemType == 40 || line.item.itemType == 35) {
					skipLastLine = true;
					continue;
				}
				// drop the line item that directly follows a skipped item
				if(skipLastLine == true && line.item.itemType == 3) {
					skipLastLine = false;
					continue;
				}
				// Any other line ends the chain, so a type 3 two lines after a filtered item is
				// kept.
				skipLastLine = false;
				
				// A null holder from builderItemHolder drops the line.
				ItemHolder holder = ONAViewTools.builderItemHolder(line.item.itemType, line.item.data);
				if(holder != null ) {
					switch(holder.viewType) {
					// A viewType 24 row is also kept as pictureWall; with several the last wins,
					// and with none the field keeps its old value.
					case 24:
						pictureWall = (ONAPictureWall)holder.data;
						break;
					}
					holders.add(holder);
				}
			}
		}
		
		return holders;
	}
	
	/**
	 * Null when CommonUtils.isEmpty reports the map empty or the key has no entry; otherwise that
	 * entry's actorInfoList, which may itself be null.
	 */
	public ArrayList<ActorInfo> getActorInfoList(String actorBlockKey) {
		if(CommonUtils.isEmpty(actorDataMap) || actorDataMap.get(actorBlockKey) == null) {
			return null;
		} else {
			return actorDataMap.get(actorBlockKey).actorInfoList;
		}
	}
	
	public Map<String, ActorList> getActorDataMap() {
		return actorDataMap;
	}
	
	public ONAPictureWall getPictureWall() {
		return pictureWall;
	}
	
	public ArrayList<ItemHolder> getItemHolders() {
		return itemHolders;
	}
	
	public VideoMoreDetails getDetailMoreInfo() {
		return detailMoreInfo;
	}
	
	public Map<String, VideoDataList> getVideoDataMap() {
		return videoDataMap;
	}
	
	public Map<String, CoverDataList> getCoverDataMap() {
		return coverDataMap;
	}
	
	public Map<String, Map<Integer, CoverDataList>> getVideoCoverMap() {
		return videoCoverMap;
	}
	
	/**
	 * Null for a null key, a null map or a key with no entry.
	 */
	public ArrayList<CoverItemData> getCoverList(String key) {
		if(key != null && coverDataMap != null) {
			CoverDataList item = coverDataMap.get(key);
			return item != null ? item.coverList : null;
		}
		return null;
	}
	
	public Map<String, VideoIntroduction> getIntroductionMap() {
		return introductionMap;
	}
	
	public VideoIntroduction getIntroduction(String key) {
		if(key != null && introductionMap != null) {
			return introductionMap.get(key);
		}
		return null;
	}

	/**
	 * Loads only when no rows exist yet; once rows are present this does nothing.
	 */
	@Override
	public void onRefresh() {
		if(itemHolders.isEmpty()){
			refreshIfStale();	
		}
	}
	
	public ArrayList<KVItem> getOutWebList() {
		return outWebList;
	}
	
	public ArrayList<KVItem> getOutWebToastList() {
		return outWebToastList;
	}

	public void setHistoryVid(String vid) {
		this.historyVid = vid;
	}
	

}

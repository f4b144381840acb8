/*
 * Paged list of game download items for one data key, built on PagedListModel's refresh and
 * next-page flow. This class builds the requests and reads the error code, page context, next-page
 * flag and items from each response. The page context from one response is sent with the request
 * for the next page.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadListRequest;
import com.tencent.qqlive.ona.protocol.jce.GameDownloadListResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class GameDownloadListModel extends PagedListModel<ItemHolder> {
	
	private HashMap<String, String> extraParams = new HashMap<String, String>();
	
	private String dataKey;
	
	public GameDownloadListModel(String _dataKey){
		// A null key becomes empty, so requests never carry null.
		dataKey = _dataKey = (_dataKey == null) ? "" : _dataKey;
	}
	
	/**
	 * A refresh starts only when no items are held. Otherwise listeners just get the held items
	 * and the current hasNextPage.
	 */
	public void loadData(){
		// 取第一页加载的数据，并通知页面显示缓存数据
		if (dataList.size() > 0) {
			notifyLoadFinish(this, 0, true, hasNextPage);
		}else{
			// 刷新第一页数据
			refreshIfNeeded();
		}
		
	}

	
	@Override
	protected int sendRefreshRequest() {
		GameDownloadListRequest request = new GameDownloadListRequest();
		request.dataKey = dataKey;
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	protected int sendNextPageRequest() {
		GameDownloadListRequest request = new GameDownloadListRequest();
		request.dataKey = dataKey;
		request.pageContext = attachInfo;
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	protected int parseErrCode(JceStruct response) {
		if (response == null) {
			return -862;
		}
		GameDownloadListResponse res = (GameDownloadListResponse) response;
		// A zero server code with no uiData is turned into -862; any other server code is returned
		// as is.
		if (res.errCode == 0 && res.uiData == null) {
			return -862;
		}
		return res.errCode;
	}

	@Override
	protected String parseAttachInfo(JceStruct response) {
		// A null response gives an empty page context, so the next page request would carry "".
		return (response == null) ? "" : ((GameDownloadListResponse) response).pageContext;
	}

	@Override
	protected boolean parseHasNext(JceStruct response) {
		// A null response means no next page.
		return (response == null) ? false : ((GameDownloadListResponse) response).hasNextPage;
	}
	
	@Override
	protected ArrayList<ItemHolder> parseDataList(JceStruct response, boolean isRefresh)
	{
		// A null response gives null. isRefresh is inverted before being passed to
		// processResponse.
		return (response == null) ? null : ONAViewTools.processResponse(((GameDownloadListResponse) response).uiData, extraParams, !isRefresh);
	}
}

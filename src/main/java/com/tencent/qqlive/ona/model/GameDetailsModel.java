/*
 * Paged list of game detail items for one data key. It supplies the request-building and parsing
 * hooks that PagedListModel calls to refresh and to load the next page. Each response's
 * pageContext is kept as attachInfo and sent back to fetch the page after it.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.GameDetailsRequest;
import com.tencent.qqlive.ona.protocol.jce.GameDetailsResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class GameDetailsModel extends PagedListModel<ItemHolder> {
	
	private HashMap<String, String> extraParams = new HashMap<String, String>();
	
	private String dataKey;
	
	public GameDetailsModel(String _dataKey){
		// A null key becomes empty, so requests never carry null.
		dataKey = _dataKey = (_dataKey == null) ? "" : _dataKey;
	}
	
	/**
	 * Listeners first get the items already held, then refreshIfNeeded runs every time.
	 */
	public void loadData(){
		// 取第一页加载的数据，并通知页面显示缓存数据
		if (dataList.size() > 0) {
			notifyLoadFinish(this, 0, true, hasNextPage);
		}
		// 刷新第一页数据
		refreshIfNeeded();
	}
	
	@Override
	protected int sendRefreshRequest() {
		GameDetailsRequest request = new GameDetailsRequest();
		request.dataKey = dataKey;
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	protected int sendNextPageRequest() {
		GameDetailsRequest request = new GameDetailsRequest();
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
		GameDetailsResponse res = (GameDetailsResponse) response;
		// A non-zero server code passes through. Zero with null uiData gives -862, so a success
		// with no body counts as a failure.
		return (res.errCode != 0) ? res.errCode : ((res.uiData != null) ? 0 : -862);
	}

	@Override
	protected String parseAttachInfo(JceStruct response) {
		return (response == null) ? "" : ((GameDetailsResponse) response).pageContext;
	}

	@Override
	protected boolean parseHasNext(JceStruct response) {
		return (response == null) ? false : ((GameDetailsResponse) response).hasNextPage;
	}
	
	@Override
	protected ArrayList<ItemHolder> parseDataList(JceStruct response, boolean isRefresh)
	{
		// A null response gives null. isRefresh is inverted before being passed to
		// processResponse.
		return (response == null) ? null : ONAViewTools.processResponse(((GameDetailsResponse) response).uiData, extraParams, !isRefresh);
	}
}

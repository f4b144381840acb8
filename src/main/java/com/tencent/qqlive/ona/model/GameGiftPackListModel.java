/*
 * Paged list of game gift packs for one data key, filling in PagedListModel's hooks for requests
 * and response parsing. The refresh request carries only the key, and the next-page request also
 * carries attachInfo, the page context saved from the last response. Parsing maps a null response
 * to error -862, no next page, an empty context and a null item list.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.GameGiftPackListRequest;
import com.tencent.qqlive.ona.protocol.jce.GameGiftPackListResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class GameGiftPackListModel extends PagedListModel<ItemHolder> {
	
	private HashMap<String, String> extraParams = new HashMap<String, String>();
	
	private String dataKey;
	
	public GameGiftPackListModel(String _dataKey){
		// A null key becomes empty, so requests never carry null.
		dataKey = _dataKey = (_dataKey == null) ? "" : _dataKey;
	}
	
	/**
	 * Only reports items already held. This method sends no request, so with an empty list it does
	 * nothing.
	 */
	public void loadData(){
		// 取第一页加载的数据，并通知页面显示缓存数据
		if (dataList.size() > 0) {
			notifyLoadFinish(this, 0, true, hasNextPage);
		}
	}

	@Override
	protected int sendRefreshRequest() {
		GameGiftPackListRequest request = new GameGiftPackListRequest();
		request.dataKey = dataKey;
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	protected int sendNextPageRequest() {
		// The next page is located by attachInfo, which holds the pageContext of the previous
		// response.
		GameGiftPackListRequest request = new GameGiftPackListRequest();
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
		GameGiftPackListResponse res = (GameGiftPackListResponse) response;
		// Missing uiData with a zero errCode is also reported as -862.
		return (res.errCode != 0) ? res.errCode : ((res.uiData != null) ? 0 : -862);
	}

	@Override
	protected String parseAttachInfo(JceStruct response) {
		// A null response gives an empty page context.
		return (response == null) ? "" : ((GameGiftPackListResponse) response).pageContext;
	}

	@Override
	protected boolean parseHasNext(JceStruct response) {
		// A null response means no next page.
		return (response == null) ? false : ((GameGiftPackListResponse) response).hasNextPage;
	}
	
	@Override
	protected ArrayList<ItemHolder> parseDataList(JceStruct response, boolean isRefresh)
	{
		// A null response gives null. isRefresh is inverted before being passed to
		// processResponse.
		return (response == null) ? null : ONAViewTools.processResponse(((GameGiftPackListResponse) response).uiData, extraParams, !isRefresh);
	}
}

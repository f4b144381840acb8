/*
 * Pages through a star news feed for the data key given at construction. Refresh requests send
 * starNewsDataKey; next-page requests add the attachInfo from the previous response as
 * pageContext. Each response's uiData is turned into ItemHolder entries by
 * ONAViewTools.processResponse, which receives itemMap, a map owned by this instance and kept
 * across pages.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.StarNewsListRequest;
import com.tencent.qqlive.ona.protocol.jce.StarNewsListResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class StarNewsListModel extends PagedListModel<ONAViewTools.ItemHolder> {
	private String dataKey = null;
	/**
	 * Kept for the model's lifetime and passed to every processResponse call.
	 */
	private HashMap<String, String> itemMap = new HashMap<String, String>();
	
	public StarNewsListModel(String key){
		dataKey = key;
	}

	@Override
	public void refreshIfNeeded() {
		// A null key reports -802 at once and sends no request; an empty string still loads.
		if (dataKey == null) {
			notifyLoadFinish(this, -802, true, hasNextPage);
		} else {
			super.refreshIfNeeded();
		}
	}

	@Override
	protected int sendRefreshRequest() {
		StarNewsListRequest request = new StarNewsListRequest();
		request.starNewsDataKey = this.dataKey;
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	protected int sendNextPageRequest() {
		StarNewsListRequest request = new StarNewsListRequest();
		request.starNewsDataKey = this.dataKey;
		request.pageContext = attachInfo;
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	protected int parseErrCode(JceStruct response) {
		int errCode = 0;
		if (response == null) {
			errCode = -862;
		} else {
			StarNewsListResponse newsListResponse = (StarNewsListResponse) response;
			// Equals the response errCode in each case: errCode 0 with null uiData still yields 0.
			errCode = (newsListResponse.errCode == 0 && newsListResponse.uiData != null ? 0
					: newsListResponse.errCode);
		}

		return errCode;
	}

	@Override
	protected String parseAttachInfo(JceStruct response) {
		return response==null?"":((StarNewsListResponse) response).pageContext;
	}

	@Override
	protected boolean parseHasNext(JceStruct response) {
		return response==null?false:((StarNewsListResponse) response).hasNextPage;
	}

	@Override
	protected ArrayList<ONAViewTools.ItemHolder> parseDataList(JceStruct response, boolean addToHead) {
		// addToHead is passed inverted, so a head insert calls processResponse with false.
		return response==null?null:ONAViewTools.processResponse(((StarNewsListResponse) response).uiData, itemMap, !addToHead);
	}

}

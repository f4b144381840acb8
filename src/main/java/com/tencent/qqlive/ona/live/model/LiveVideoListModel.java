/*
 * Pages through a live video list for one dataKey and turns each page's uiData into ItemHolders
 * through ONAViewTools.processResponse. When dataKey is empty, both request paths fail at once
 * with -802 through notifyLoadFinish and return -1. Otherwise a next-page request sends the
 * inherited attachInfo as pageContext. Error code, page context and has-next flag are read from
 * LiveVideoListResponse the same way the show bill model reads its response.
 */
package com.tencent.qqlive.ona.live.model;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.onaview.ONAViewTools.ItemHolder;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.LiveVideoListRequest;
import com.tencent.qqlive.ona.protocol.jce.LiveVideoListResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveVideoListModel extends PagedListModel<ItemHolder> {
	
	private String dataKey = null;
	/**
	 * A scratch map handed to processResponse; it is cleared before every page, so nothing from
	 * the previous page is passed in.
	 */
	private HashMap<String, String> uiDataCache = new HashMap<String, String>();
	
	public LiveVideoListModel(String dataKey)
	{
		this.dataKey = dataKey;
	}

	/**
	 * With an empty dataKey no request is sent: listeners get -802 at once, and the caller gets -1
	 * instead of a request id.
	 */
	@Override
	protected int sendRefreshRequest() {
		int requestId = -1;
		if (TextUtils.isEmpty(dataKey)) {
			notifyLoadFinish(this, -802, true, false);
		} else {
			LiveVideoListRequest liveVideoListRequest = new LiveVideoListRequest();
			liveVideoListRequest.dataKey = dataKey;
			requestId = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(requestId, liveVideoListRequest,
					this);
		}
		return requestId;
	}

	@Override
	protected int sendNextPageRequest() {
		int requestId = -1;
		if (TextUtils.isEmpty(dataKey)) {
			notifyLoadFinish(this, -802, true, false);
		} else {
			LiveVideoListRequest liveVideoListRequest = new LiveVideoListRequest();
			liveVideoListRequest.dataKey = dataKey;
			if (attachInfo != null) {
				liveVideoListRequest.pageContext = attachInfo;
			}
			requestId = ProtocolManager.nextRequestId();
			ProtocolManager.getInstance().send(requestId, liveVideoListRequest, this);
		}
		return requestId;
	}

	/**
	 * -862 stands for a null response; otherwise the server's code is returned.
	 */
	@Override
	protected int parseErrCode(JceStruct response) {
		int errCode;
		if (response == null) {
			errCode = -862;
		} else {
			errCode = ((LiveVideoListResponse) response).errCode == 0
					&& ((LiveVideoListResponse) response).uiData != null ? 0
					: ((LiveVideoListResponse) response).errCode;
		}
		return errCode;
	}

	@Override
	protected String parseAttachInfo(JceStruct response) {
		String attachInfo = "";
		if (response == null) {
			attachInfo = "";
		} else {
			attachInfo = ((LiveVideoListResponse) response).pageContext;
		}
		return attachInfo;
	}

	@Override
	protected boolean parseHasNext(JceStruct response) {
		boolean hasNext = false;
		if (response == null) {
			hasNext = false;
		} else {
			hasNext = ((LiveVideoListResponse) response).isHaveNextPage;
		}
		return hasNext;
	}

	/**
	 * The third argument to processResponse is true for every page after the first; a null
	 * response gives a null list.
	 */
	@Override
	protected ArrayList<ItemHolder> parseDataList(JceStruct response,
			boolean isFirstPage) {
		ArrayList<ItemHolder> list = null;
		if (response == null) {
			list = null;
		} else {
			LiveVideoListResponse responseData = (LiveVideoListResponse) response;
			uiDataCache.clear();
			list = ONAViewTools.processResponse(responseData.uiData, uiDataCache, !isFirstPage);
		}
		return list;
	}

}

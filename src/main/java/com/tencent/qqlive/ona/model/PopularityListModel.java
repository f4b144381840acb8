/*
 * Pages through an actor popularity list for one data key by filling in the PagedListModel hooks.
 * Every request carries dataKey; next-page requests also send the attachInfo kept from the
 * previous response as pageContext. Responses are read as PopularityListResponse for the error
 * code, next-page flag, page context and actor list, and a successful refresh also records
 * propsDataKey.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.PopularityListRequest;
import com.tencent.qqlive.ona.protocol.jce.PopularityListResponse;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;

public class PopularityListModel extends PagedListModel<ActorInfo> {
	private String dataKey = null;
	/**
	 * Set from the latest successful refresh response; next-page responses leave it unchanged.
	 */
	public String propsDataKey;

	public void setDataKey(String dataKey) {
		synchronized (this) {
			// Data already loaded is reported once more with code 0 before the key changes, and
			// then a fresh load starts for the new key.
			if (!CommonUtils.isEmpty(this.dataList)) {
				notifyLoadFinish(this, 0, true, hasNextPage);
			}
			this.dataKey = dataKey;
			refreshIfNeeded();
		}
	}

	@Override
	public void refreshIfNeeded() {
		synchronized (this) {
			// Requests from the network on every call, without checking what is already loaded.
			refreshDataFromNetwork();
		}
	}

	@Override
	protected int sendRefreshRequest() {
		PopularityListRequest request = new PopularityListRequest();
		request.dataKey = this.dataKey;
		// Kept in the inherited firstRequestId field before sending.
		firstRequestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(firstRequestId, request, this);
		return firstRequestId;
	}

	@Override
	protected int sendNextPageRequest() {
		PopularityListRequest request = new PopularityListRequest();
		request.dataKey = this.dataKey;
		request.pageContext = attachInfo;
		nextRequestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(nextRequestId, request, this);
		return nextRequestId;
	}

	@Override
	protected int parseErrCode(JceStruct response) {
		int errCode = 0;
		if (response == null) {
			// A null response maps to -862.
			errCode = -862;
		} else {
			PopularityListResponse popularityResponse = (PopularityListResponse) response;
			// Equals the response errCode in each case: with errCode 0, an empty actor list still
			// yields 0.
			errCode = (popularityResponse.errCode == 0
					&& !CommonUtils.isEmpty(popularityResponse.actorInfoList) ? 0
					: popularityResponse.errCode);
		}
		return errCode;
	}

	@Override
	protected String parseAttachInfo(JceStruct response) {
		// A null response gives an empty page context.
		return response == null ? "" :
				((PopularityListResponse) response).pageContext;
	}

	@Override
	protected boolean parseHasNext(JceStruct response) {
		return response == null ? false :
				((PopularityListResponse) response).isHaveNextPage;
	}

	@Override
	protected ArrayList<ActorInfo> parseDataList(JceStruct response,
			boolean addToHead) {
		ArrayList<ActorInfo> ret = null;
		if (response != null) {
			PopularityListResponse res = (PopularityListResponse) response;
			if (res.actorInfoList != null) {
				// The response's own list is returned, not a copy; a null list gives null.
				ret = res.actorInfoList;
			}
		}
		return ret;
	}
	
	@Override
	protected void onLoadSuccessProcessData(JceStruct response, boolean isRefresh, int errCode) {
		PopularityListResponse rsp = (PopularityListResponse) response;
		// Only successful refreshes update propsDataKey.
		if (rsp != null && rsp.errCode == 0 && isRefresh) {
			propsDataKey = rsp.propsDataKey;
		}
		super.onLoadSuccessProcessData(response, isRefresh, errCode);
	}
	
}

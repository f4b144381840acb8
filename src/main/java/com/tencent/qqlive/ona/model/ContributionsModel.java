/*
 * Pages through the user's contributions for a data key by supplying request building and response
 * parsing to PagedListModel. The key must be set through setDataKey or updateDataKey before
 * loading; each refresh and next-page request sends it, and next-page requests add the attachInfo
 * page context.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.ContributionsItem;
import com.tencent.qqlive.ona.protocol.jce.MyContributionsRequest;
import com.tencent.qqlive.ona.protocol.jce.MyContributionsResponse;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;

public class ContributionsModel extends PagedListModel<ContributionsItem>{

	/**
	 * Null only until a setter runs; both setters turn null into an empty string.
	 */
	private String dataKey = null;
	
	public void setDataKey(String dataKey) {
		synchronized (this) {
			// Items already held are reported to listeners as a successful reload before the key
			// changes and refreshIfNeeded decides whether to fetch.
			if(!CommonUtils.isEmpty(dataList)) notifyLoadFinish(this, 0, true, hasNextPage);
			this.dataKey = dataKey;
			if(this.dataKey == null){
				this.dataKey = "";
			}
			refreshIfNeeded();
		}
	}
	
	/**
	 * Unlike setDataKey, this always forces refreshDataFromNetwork and sends no early notification of held
	 * data.
	 */
	public void updateDataKey(String dataKey) {
		synchronized (this) {
			this.dataKey = dataKey;
			if(this.dataKey == null){
				this.dataKey = "";
			}
			refreshDataFromNetwork();
		}
	}
	
	@Override
	protected int sendRefreshRequest() {
		MyContributionsRequest req = new MyContributionsRequest();
		req.dataKey = dataKey;
		// The id is kept in firstRequestId as well as returned.
		firstRequestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(firstRequestId, req, this);
		return firstRequestId;
	}

	@Override
	protected int sendNextPageRequest() {
		MyContributionsRequest req = new MyContributionsRequest();
		req.dataKey = dataKey;
		req.pageContext = attachInfo;
		nextRequestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(nextRequestId, req, this);
		return nextRequestId;
	}

	@Override
	protected int parseErrCode(JceStruct response) {
		if (response == null) return -862;
		MyContributionsResponse resp = (MyContributionsResponse) response;
		int errCode = resp.errCode;
		if (resp.errCode == 0 && !CommonUtils.isEmpty(resp.itemList)) {
			errCode = 0;
		}
		return errCode;
	}

	@Override
	protected String parseAttachInfo(JceStruct response) {
		// A null response gives an empty page context here and no next page in parseHasNext.
		return (response != null) ? ((MyContributionsResponse) response).pageContext : "";
	}

	@Override
	protected boolean parseHasNext(JceStruct response) {
		return (response != null) ? ((MyContributionsResponse) response).isHaveNextPage : false;
	}

	@Override
	protected ArrayList<ContributionsItem> parseDataList(JceStruct response, boolean isReload) {
		// Null when the response or its item list is missing.
		return (response != null && ((MyContributionsResponse) response).itemList != null) ? ((MyContributionsResponse) response).itemList : null;
	}

	
}

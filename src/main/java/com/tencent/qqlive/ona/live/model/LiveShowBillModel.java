/*
 * Pages through the show bill list for one dataKey using the PagedListModel hooks. A refresh
 * request goes out without page context, and next-page requests carry the inherited attachInfo.
 * The parsers read the error code, next page context, has-next flag and bill items from
 * LiveShowBillResponse. Each parsed page also recomputes serverOffset.
 */
package com.tencent.qqlive.ona.live.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.jce.LiveShowBillRequest;
import com.tencent.qqlive.ona.protocol.jce.LiveShowBillResponse;
import com.tencent.qqlive.ona.protocol.jce.ShowBillItem;

import java.util.ArrayList;

public class LiveShowBillModel extends PagedListModel<ShowBillItem> {
	/**
	 * Server seconds minus local seconds at the last parsed page; e.g. server 1000 and local 990
	 * give 10.
	 */
	private long serverOffset;
	private String dataKey;

	public LiveShowBillModel(String dataKey)
	{
		this.dataKey = dataKey;
	}
	
	public long getServerOffset() {
		return serverOffset;
	}

	/**
	 * A null dataKey leaves the request field at its default.
	 */
	@Override
	protected int sendRefreshRequest() {
		LiveShowBillRequest liveShowBillRequest = new LiveShowBillRequest();
		if(dataKey != null)
		{
			liveShowBillRequest.dataKey = dataKey;
		}
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, liveShowBillRequest, this);
		return requestId;
	}

	@Override
	protected int sendNextPageRequest() {
		LiveShowBillRequest liveShowBillRequest = new LiveShowBillRequest();
		if(dataKey != null)
		{
			liveShowBillRequest.dataKey = dataKey;
		}
		if(attachInfo != null){
			liveShowBillRequest.pageContext = attachInfo;
		}
		int requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, liveShowBillRequest, this);
		return requestId;
	}

	/**
	 * A null response maps to -862; otherwise the response's errCode is returned.
	 */
	@Override
	protected int parseErrCode(JceStruct response) {
		int errCode;
		if (response == null) {
			errCode = -862;
		} else {
			errCode = ((LiveShowBillResponse) response).errCode == 0
					&& ((LiveShowBillResponse) response).billItems != null ? 0
					: ((LiveShowBillResponse) response).errCode;
		}
		return errCode;
	}

	/**
	 * Returns an empty string for a null response, else the response's pageContext as given.
	 */
	@Override
	protected String parseAttachInfo(JceStruct response) {
		String attachInfo = "";
		if (response == null) {
			attachInfo = "";
		} else {
			attachInfo = ((LiveShowBillResponse) response).pageContext;
		}
		return attachInfo;
	}

	@Override
	protected boolean parseHasNext(JceStruct response) {
		boolean hasNext = false;
		if (response == null) {
			hasNext = false;
		} else {
			hasNext = ((LiveShowBillResponse) response).isHaveNextPage;
		}
		return hasNext;
	}

	/**
	 * A null response gives a null list; otherwise the bill items are returned as received, and
	 * serverOffset is recomputed as a side effect.
	 */
	@Override
	protected ArrayList<ShowBillItem> parseDataList(JceStruct response,
			boolean isFirstPage) {
		ArrayList<ShowBillItem> list = null;
		if (response == null) {
			list = null;
		} else {
			LiveShowBillResponse responseData = (LiveShowBillResponse) response;
			serverOffset = responseData.serverTime - System.currentTimeMillis()/1000;
			list = responseData.billItems;
		}
		return list;
	}

}

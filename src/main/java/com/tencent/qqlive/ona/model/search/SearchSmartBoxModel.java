/*
 * Fetches suggestion strings for a typed keyword. search() records the keyword and sends a
 * request, cancelling any earlier one. onResult() copies a good item list into smartItems and
 * notifies listeners, which read the strings through getItems().
 */
package com.tencent.qqlive.ona.model.search;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.SearchSmartRequest;
import com.tencent.qqlive.ona.protocol.jce.SearchSmartResponse;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

/**
 * 智能搜索联想词
 * 
 */
public class SearchSmartBoxModel extends DelayedLoadModel implements ResultCallback {
	private String keyWord;
	private int requestId = -1;
	private ArrayList<String> smartItems = new ArrayList<String>();

	public void search(String keyWord) {
		synchronized (this) {
			// If the keyword repeats the last one and suggestions are already held, they are
			// reported at once with null as the model. A new request is still sent.
			if (keyWord != null && keyWord.equals(this.keyWord) && smartItems.size() > 0) {
				this.notifyLoadFinish(null, 0, true, false);
			}
			this.keyWord = keyWord;
			sendRequest();
		}
	}

	private int sendRequest() {
		if (requestId != -1) {
			ProtocolManager.getInstance().cancel(requestId);
			requestId = -1;
		}
		SearchSmartRequest request = new SearchSmartRequest();
		request.keyWord = keyWord;
		requestId = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(requestId, request, this);
		return requestId;
	}

	@Override
	public void onResult(int seq, int errCode, JceStruct request, JceStruct response) {
		AppLog.info("SearchSmartBoxModel", "onProtocoRequestFinish:errCode:" + errCode);
		synchronized (this) {
			if (errCode != 0 || response == null) {
				requestId = -1;
				notifyLoadFinish(this, errCode, true, false);
			} else {
				SearchSmartResponse rsp = (SearchSmartResponse) response;
				int responseCode = rsp.errCode;
				AppLog.info("SearchSmartBoxModel", "onProtocoRequestFinish:responseCode:" + rsp.errCode);
				// An empty list is accepted and clears the old suggestions; only a null list or a
				// non-zero errCode keeps them.
				if (rsp.errCode == 0 && rsp.itemList != null) {
					smartItems.clear();
					smartItems.addAll(rsp.itemList);
				}
				requestId = -1;
				notifyLoadFinish(this, responseCode, true, false);
			}
		}
	}

	public ArrayList<String> getItems() {
		return smartItems;
	}
}

/*
 * Builds ShareData from a publish request and response pair and reports a share success with
 * dataKey to ShareSessionManager.
 */
package com.tencent.qqlive.ona.circle.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.jce.CirclePubMsgRequest;
import com.tencent.qqlive.ona.protocol.jce.CirclePubMsgResponse;
import com.tencent.qqlive.ona.share.ShareData;
import com.tencent.qqlive.ona.share.ShareSessionManager;

class ShareCircleTask implements Runnable {
	final WriteCircleMsgModel owner;
	final JceStruct request;
	final JceStruct response;
	final String dataKey;

	ShareCircleTask(WriteCircleMsgModel msgModel, JceStruct pubRequest, JceStruct pubResponse, String key) {
		owner = msgModel;
		request = pubRequest;
		response = pubResponse;
		dataKey = key;
	}

	public void run() {
		ShareData shareData = new ShareData();
		// Each half is optional: a request of another type leaves the share mode unset, and a
		// response of another type leaves the URL unset. Success is reported either way.
		if ((request instanceof CirclePubMsgRequest))
			shareData.setShareMode(((CirclePubMsgRequest) request).shareMask);
		if ((response instanceof CirclePubMsgResponse))
			shareData.setUrl(((CirclePubMsgResponse) response).shareCircleUrl);
		ShareSessionManager.getInstance().handleShareSuccess(shareData, dataKey);
	}
}

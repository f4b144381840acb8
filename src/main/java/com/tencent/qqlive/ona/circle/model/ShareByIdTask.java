/*
 * Holds an error code and message and, when run, reports them to ShareSessionManager as a share
 * failure.
 */
package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.share.ShareSessionManager;

class ShareByIdTask implements Runnable {
	final WriteCircleMsgModel owner;
	final int code;
	final String text;

	ShareByIdTask(WriteCircleMsgModel msgModel, int errCode, String errMsg) {
		owner = msgModel;
		code = errCode;
		text = errMsg;
	}

	public void run() {
		ShareSessionManager.getInstance().onShareFailed(code, text);
	}
}

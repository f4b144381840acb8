/*
 * Sends one request to add a user to the blacklist and reports the result through the
 * DelayedLoadModel load-finish notification. addToBlacklist builds and sends the request and
 * stores its id; onResult clears that id and reduces the reply to one error code, so only one
 * request is in flight at a time.
 */
package com.tencent.qqlive.ona.circle.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.AddOneBlacklistRequest;
import com.tencent.qqlive.ona.protocol.jce.AddOneBlacklistResponse;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

public class AddBlacklistModel extends DelayedLoadModel implements ResultCallback {
	/**
	 * -1 means nothing is outstanding; any other value is the id of the request being waited on.
	 */
	private int pendingSeq = -1;
	private String userId;
	private int type;
	
	public synchronized void addToBlacklist(String userId, int type) {
		// A call made while a request is pending is dropped, not queued.
		if (pendingSeq != -1)
			return;
		this.userId = userId;
		this.type = type;
		AppLog.error("CheckSinglePrivacyModel", "start execute, mUserId : " + this.userId + ", mType : " + this.type);
		
		AddOneBlacklistRequest request = new AddOneBlacklistRequest();
		Map<Long, Integer> map = new HashMap<Long, Integer>();
		// If userId is not numeric, Long.valueOf throws, the map stays empty and ddwUin keeps its
		// default, yet the request is still sent.
		try {
			map.put(Long.valueOf(this.userId), this.type);
			request.ddwUin = Long.valueOf(LoginManager.getInstance().getVuserId());			
		} catch (Throwable t) {
		}
		request.mapBlacklistUin = map;
		pendingSeq = ProtocolManager.nextRequestId();
		ProtocolManager.getInstance().send(pendingSeq, request, this);
	}

	@Override
	public synchronized void onResult(int seq, int retCode, JceStruct request, JceStruct response) {
		pendingSeq = -1;
		int errorCode = 0;
		// A transport error wins; otherwise a missing or wrongly typed body gives -865, and the
		// body's iRetCode is used last.
		if (retCode != 0) {
			errorCode = retCode;			
		} else {
			if (response == null || !(response instanceof AddOneBlacklistResponse)) {
				errorCode = -865;
			} else if (((AddOneBlacklistResponse) response).iRetCode != 0) {
				errorCode = ((AddOneBlacklistResponse) response).iRetCode;
			} else {
				errorCode = 0;
			}
		}
		notifyLoadFinish(this, errorCode, true, false);
	}
}

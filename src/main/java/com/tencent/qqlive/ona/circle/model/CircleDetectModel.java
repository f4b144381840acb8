/*
 * Asks the server, only for a logged-in user, about a newer circle feed and keeps the returned
 * feedId and feedTime for callers. Only one request runs at a time: requestId is -1 when idle, and
 * onResult resets it before notifying listeners.
 */
package com.tencent.qqlive.ona.circle.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.protocol.jce.CircleDetectNewRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleDetectNewResponse;

public class CircleDetectModel extends DelayedLoadModel implements ResultCallback{
	
	private String feedId;
	private long feedTime;
	private int requestId = -1; 
	
	public CircleDetectModel() {
		super();
		feedTime = -1;
	}
	
	/**
	 * Returns the in-flight id instead of sending again. When logged out nothing is sent, and the
	 * result is -1 unless a request is already pending.
	 */
	public int requestDetect() {
		synchronized (this) {
			if(LoginManager.getInstance().isLoggedIn()) {
				if(requestId != -1) {
					return requestId;
				}
				
				CircleDetectNewRequest request = new CircleDetectNewRequest();
				requestId = ProtocolManager.nextRequestId(); 
				ProtocolManager.getInstance().send(requestId, request, this);
			} 
			
			return requestId;
		}
	}
	
	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		synchronized (this) {
			this.requestId = -1;
			
			// The server errCode replaces the transport one, so listeners see 0 only when both
			// succeeded; on failure feedId and feedTime keep their old values, and feedTime starts
			// at -1.
			if(errCode == 0 && response != null) {
				final CircleDetectNewResponse res = (CircleDetectNewResponse)response;
				errCode = res.errCode;
				if(res.errCode == 0) {
					feedId = res.feedId; 
					feedTime = res.feedTime;
				}
			}
			
			notifyLoadFinish(CircleDetectModel.this, errCode, true, false);
		}
	}
	
	public String getFeedId() {
		return feedId;
	}
	
	public long getFeedTime() {
		return feedTime;
	}
}//end class

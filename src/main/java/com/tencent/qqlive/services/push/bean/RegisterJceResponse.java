package com.tencent.qqlive.services.push.bean;

import com.tencent.qqlive.ona.protocol.jce.PushRegisterResponse;

/**
 * answer to a jce register (command 1793); no struct counts as a failure
 */
public class RegisterJceResponse extends BasePushMessage {
	private PushRegisterResponse response;

	public void setResponse(PushRegisterResponse response) {
		this.response = response;
	}

	public int getStatus() {
		return response == null ? -1 : response.status;
	}
}

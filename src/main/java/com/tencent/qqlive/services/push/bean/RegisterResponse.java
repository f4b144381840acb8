package com.tencent.qqlive.services.push.bean;

/**
 * answer to a register (command 257): status 0 is success
 */
public class RegisterResponse extends BasePushMessage {
	private byte status;

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}

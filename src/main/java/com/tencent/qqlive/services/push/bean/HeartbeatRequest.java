package com.tencent.qqlive.services.push.bean;

/**
 * heartbeat (command 258), no body
 */
public class HeartbeatRequest extends BasePushMessage {

	@Override
	public byte[] encode() {
		return pack((short) 258, new byte[0]);
	}
}

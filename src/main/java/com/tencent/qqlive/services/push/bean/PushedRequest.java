package com.tencent.qqlive.services.push.bean;

import java.nio.ByteBuffer;

/**
 * acknowledges a pushed message (command 515) by its id
 */
public class PushedRequest extends BasePushMessage {
	private final int msgId;

	public PushedRequest(int msgId) {
		this.msgId = msgId;
	}

	@Override
	public byte[] encode() {
		return pack((short) 515, ByteBuffer.allocate(4).putInt(msgId).array());
	}
}

package com.tencent.qqlive.services.push.bean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * register (command 257): business id (short), auth key and device id, each as a length (short)
 * and its bytes
 */
public class RegisterRequest extends BasePushMessage {
	private final byte[] authKey;
	private final short businessId;
	private String deviceId = "";

	public RegisterRequest(byte[] authKey, short businessId) {
		this.authKey = authKey;
		this.businessId = businessId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId == null ? "" : deviceId;
	}

	@Override
	public byte[] encode() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeShort(businessId);
			out.writeShort(authKey.length);
			out.write(authKey);
			byte[] did = deviceId.getBytes("UTF-8");
			out.writeShort(did.length);
			out.write(did);
			return pack((short) 257, bos.toByteArray());
		} catch (IOException e) {
			return null;
		}
	}
}

package com.tencent.qqlive.services.push.bean;

import com.qq.taf.jce.JceOutputStream;
import com.tencent.qqlive.ona.protocol.jce.PushRegisterRequest;
import com.tencent.qqlive.services.push.PushConfig;

/**
 * register (command 1793) with a PushRegisterRequest struct as body
 */
public class RegisterJceRequest extends BasePushMessage {
	private final PushRegisterRequest request = new PushRegisterRequest();

	public RegisterJceRequest(String guid, String bid, String appVer) {
		request.guid = guid;
		request.bid = bid;
		request.appVer = appVer;
		request.qq = PushConfig.getInstance().getUin();
		request.pushOn = PushConfig.getInstance().getAllowPush() ? "1" : "0";
	}

	@Override
	public byte[] encode() {
		JceOutputStream os = new JceOutputStream();
		os.setServerEncoding("utf-8");
		request.writeTo(os);
		return pack((short) 1793, os.toByteArray());
	}
}

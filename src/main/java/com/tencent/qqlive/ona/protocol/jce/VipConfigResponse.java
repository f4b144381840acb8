/*
 * Decodes an error code and a string-to-string map under JCE tags 0 and 1, both required, and
 * writeTo emits both without null checks.
 */
package com.tencent.qqlive.ona.protocol.jce;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public final class VipConfigResponse extends JceStruct {
	/**
	 * Built once in the static block; its single entry only gives the reader the map's key and
	 * value types.
	 */
	static Map<String, String> cache_vipConfig;
	static {
		cache_vipConfig = new HashMap<String, String>();
		cache_vipConfig.put("", "");
	}
	public int errCode = 0;
	public Map<String, String> vipConfig = null;

	public VipConfigResponse() {
	}

	public VipConfigResponse(int errCode, Map<String, String> vipConfig) {
		this.errCode = errCode;
		this.vipConfig = vipConfig;
	}

	@Override
	public void readFrom(JceInputStream in) {
		this.errCode = in.read(this.errCode, 0, true);
		// Because tag 1 is required, a stream without the map fails to decode instead of leaving
		// vipConfig null.
		this.vipConfig = (Map<String, String>) in.read(
				(Object) cache_vipConfig, 1, true);
	}

	@Override
	public void writeTo(JceOutputStream out) {
		out.write(this.errCode, 0);
		out.write(this.vipConfig, 1);
	}
}

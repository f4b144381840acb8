package com.tencent.qqlive.jsapi.api;

import org.json.JSONObject;

/**
 * 发给H5的消息：TenvideoJSBridge._handleMessageFromQQLive(message)，params为JSON文本
 */
public class H5Message {
	private final String type;
	private final String name;
	private final String params;

	public H5Message(String type, String name) {
		this(type, name, "{}");
	}

	public H5Message(String type, String name, String params) {
		this.type = type;
		this.name = name;
		this.params = params;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "{\"type\":" + JSONObject.quote(type) + ",\"name\":" + JSONObject.quote(name)
				+ ",\"params\":" + (params == null || params.length() == 0 ? "{}" : params) + "}";
	}
}

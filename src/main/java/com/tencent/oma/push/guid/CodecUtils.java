package com.tencent.oma.push.guid;

import java.io.UnsupportedEncodingException;

/**
 * the body codec of the guid server: json text in utf-8
 */
final class CodecUtils {

	static byte[] encode(String msg) throws UnsupportedEncodingException {
		return msg.getBytes("utf-8");
	}

	static String decode(byte[] body) throws UnsupportedEncodingException {
		return new String(body, "utf-8");
	}
}

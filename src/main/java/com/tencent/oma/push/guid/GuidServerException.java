package com.tencent.oma.push.guid;

/**
 * the server answered with an error code
 */
public class GuidServerException extends Exception {
	private final int code;

	public GuidServerException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

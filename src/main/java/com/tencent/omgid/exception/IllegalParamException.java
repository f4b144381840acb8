package com.tencent.omgid.exception;

/**
 * an omgid error with its code (800 network, 801 auth, 804 check, 806 timeout, 8xx others)
 */
public class IllegalParamException extends RuntimeException {
	private final int code;

	public IllegalParamException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}

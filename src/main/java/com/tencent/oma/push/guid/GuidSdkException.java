package com.tencent.oma.push.guid;

/**
 * the guid sdk is not initialized or used in the wrong mode
 */
public class GuidSdkException extends Exception {

	public GuidSdkException(String msg) {
		super(msg);
	}

	public GuidSdkException(String msg, Throwable cause) {
		super(msg, cause);
	}
}

package com.tencent.oma.push.guid;

/**
 * a request could not be sent
 */
public class GuidRequestException extends Exception {

	public GuidRequestException(String msg) {
		super(msg);
	}
}

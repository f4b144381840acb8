package com.tencent.beacon.scheduler.ext.http.exception;

/**
 * a request could not be made from the given parameters
 */
public class AccessRequestCreateException extends Exception {

	public AccessRequestCreateException(String msg) {
		super(msg);
	}
}

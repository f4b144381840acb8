package com.tencent.qqlive.ona.circle;

/**
 * Base holder with the error code of the feed's last request (0: none).
 */
public class CountHolder {
	private int errorCode = 0;
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}

/*
 * Holds the type and reason parsed from error XML; both start empty, so getters return null only
 * if null is set.
 */
package com.tencent.qqlive.ona.player.plugin;

class ErrorDetail {
	String errorType = "";
	String errorReason = "";

	public String getErrorType() {
		return errorType;
	}

	public String getErrorReason() {
		return errorReason;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}

}

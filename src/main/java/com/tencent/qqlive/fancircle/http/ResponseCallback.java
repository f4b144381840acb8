package com.tencent.qqlive.fancircle.http;

import org.apache.http.Header;

/**
 * Receives the stages and the result of one request that FanCircleHttpClient sends. Every method runs on
 * the client's worker thread.
 */
public abstract class ResponseCallback {

	public void onStart() {
	}

	public void onReadStart() {
	}

	public void onReadEnd() {
	}

	public void onRetry(int retryNumber) {
	}

	public void onRedirect(String url) {
	}

	public void onSendException(Throwable t) {
	}

	public abstract void onSuccess(int statusCode, Header[] headers, String responseBody);

	public abstract void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error);

	public void sendFailureMessage(int statusCode, Header[] headers, String responseBody, Throwable error) {
		onFailure(statusCode, headers, responseBody, error);
	}
}

package com.tencent.qqlive.mediaplayer.http;

import org.apache.http.Header;

/**
 * Receives the stages and the result of one HTTP request that HttpUtils runs.
 */
public abstract class AsyncHttpResponseHandler {

	public void onStart() {
	}

	public void onReadStart() {
	}

	public void onReadEnd() {
	}

	public void onRetry(int retryNo) {
	}

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}

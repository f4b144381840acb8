package com.tencent.qqlive.ona.protocol;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This class is responsible for creating/holding/resetting a Http client
 */
public class HttpClientHolder {

	private DefaultHttpClient httpClient;

	/**
	 * Synchronized so concurrent callers share one lazily built client.
	 */
	public synchronized DefaultHttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = HttpClientFactory.createHttpClient();
		}
		return httpClient;
	}

	/**
	 * Only drops the reference. The next getHttpClient builds a new client for the current
	 * network.
	 */
	public synchronized void reset() {
		httpClient = null;
	}

}

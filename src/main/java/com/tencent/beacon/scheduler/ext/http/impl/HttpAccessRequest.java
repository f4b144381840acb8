package com.tencent.beacon.scheduler.ext.http.impl;

import com.tencent.beacon.scheduler.ext.http.AccessRequest;

/**
 * a request of the http client
 */
final class HttpAccessRequest extends AccessRequest {

	HttpAccessRequest(String domain, int[] ports) {
		super(domain, ports);
	}
}

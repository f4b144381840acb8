package com.tencent.beacon.scheduler.ext.http.impl;

import com.tencent.beacon.scheduler.ext.http.AccessRequest;
import com.tencent.beacon.scheduler.ext.http.AccessResult;

import org.apache.http.HttpResponse;

/**
 * the result of a request of the http client, with the last http response
 */
final class HttpAccessResult extends AccessResult {
	final AccessRequest request;
	HttpResponse response;

	HttpAccessResult(AccessRequest request) {
		this.request = request;
	}
}

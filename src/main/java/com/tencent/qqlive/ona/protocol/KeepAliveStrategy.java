/*
 * Takes the keep-alive time from the response through the default strategy, and when that yields
 * -1 (no timeout given) keeps the connection for 30000 ms.
 */
package com.tencent.qqlive.ona.protocol;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

final class KeepAliveStrategy extends DefaultConnectionKeepAliveStrategy {

	@Override
	public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
		long keepAlive = super.getKeepAliveDuration(response, context);
		if (keepAlive == -1) {
			keepAlive = 30000;
		}
		return keepAlive;
	}
}

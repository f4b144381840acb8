package com.tencent.qqlive.projection.sdk.longpoll;

import java.io.IOException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean doRetry = false;
        // Retry if the server dropped connection on us
        if (exception instanceof NoHttpResponseException) {
            doRetry = true;
        }
        // Do not retry on protocol exception
        else if (exception instanceof ClientProtocolException) {
            doRetry = false;
        }
        // Otherwise retry only for non entity enclosing methods
        // e.g. GET or HEAD
        else if (!(((HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST))
                instanceof HttpEntityEnclosingRequest)) {
            doRetry = true;
        }
        doRetry = doRetry && (executionCount < HttpClientFactory.retryLimit);
        return doRetry;
    }
}

/*
 * Tells the HTTP client whether to resend a request after an I/O error. It does so from the
 * attempt count, the exception type and whether the request has a body.
 */
package com.oppo.upgrade.http;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class RetryHandler implements HttpRequestRetryHandler {
    
    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {

        // With 3 attempts made it gives up, so a request is tried at most three times.
        if (executionCount >= 3) {
            return false;
        } else if (exception instanceof NoHttpResponseException) {
            return true;
        } else if (exception instanceof SSLHandshakeException) {
            return false;
        }
        
        HttpRequest request = (HttpRequest)context.getAttribute(ExecutionContext.HTTP_REQUEST);
        
        // Other errors retry only requests without an entity, so a POST with a body is not sent
        // again.
        return !(request instanceof HttpEntityEnclosingRequest);
    }

}

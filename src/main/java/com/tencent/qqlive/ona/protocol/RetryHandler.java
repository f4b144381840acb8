/*
 * Decides whether a failed execution runs again. Once maxRetries executions have happened it
 * always refuses. Otherwise NoHttpResponseException and ClientProtocolException are always
 * retried, and other I/O errors only when the request has no body.
 */
package com.tencent.qqlive.ona.protocol;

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
        
        // With maxRetries 3, failures on the first and second executions may be retried, and a
        // failure on the third is final.
        if (executionCount >= HttpClientFactory.maxRetries) { 
            return false;
        } 
               
        if (exception instanceof NoHttpResponseException || exception instanceof ClientProtocolException) { 
            return true; 
        } 
               
        // requests carrying a body are not retried
        HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST); 
        if (!(request instanceof HttpEntityEnclosingRequest)) { 
            return true; 
        } 
        
        return false; 
    } 
}

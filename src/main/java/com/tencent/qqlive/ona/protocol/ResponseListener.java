/*
 * Receives an HTTP request's id, status or error code, and body bytes.
 */
package com.tencent.qqlive.ona.protocol;

public interface ResponseListener {
    void onFinish(int requestId, int errorCode, byte[] result);
}

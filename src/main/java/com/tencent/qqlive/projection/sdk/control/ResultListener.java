/*
 * Callback that receives the host whose request finished, with its error code.
 */
package com.tencent.qqlive.projection.sdk.control;

public interface ResultListener {
    void onResult(AsyncCallbackHost host, int errCode);
}

package com.tencent.qqlive.ona.protocol;

import com.qq.taf.jce.JceStruct;

/**
 * Passes the request id and error code with the request and response structs.
 */
public interface ResultCallback {
    void onResult(int requestId, int errCode,
            JceStruct request, JceStruct response);
}

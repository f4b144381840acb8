package com.tencent.qqlive.ona.protocol;

import com.qq.taf.jce.JceStruct;

/**
 * Passes requestType and cmdInList with the request and response structs.
 */
public interface ResultCallback {
    void onResult(int requestType, int cmdInList,
            JceStruct request, JceStruct response);
}

/*
 * Receives a ProtocolTask's outcome: the error code, cmdInList, request struct, response head and
 * decoded body.
 */
package com.tencent.qqlive.ona.protocol;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.jce.ResponseHead;

public interface ResponseCallback {
    void onResponse(ProtocolTask caller, int errCode,
            int cmdInList, JceStruct request, ResponseHead response, JceStruct body);
}

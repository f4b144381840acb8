/*
 * Handles the reply to a Unicom IP check. On success it parses whether the connection is active
 * and stores that flag in the current record through the manager. It then reports code 0 with the
 * flag; otherwise it forwards the error code with false.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.protocol.ResponseListener;

class IpCheckResponse implements ResponseListener {

    final UnicomManager manager;
    final UnicomIpChecker request;
    final OnDataListener<Boolean> callback;

    IpCheckResponse(UnicomManager manager, UnicomIpChecker request, OnDataListener<Boolean> callback) {
        this.manager = manager;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onFinish(int seqId, int errorCode, byte[] response) {
        // An error code of 0 with a null body falls to the else branch, so the callback then
        // receives code 0 and false.
        if (errorCode == 0 && response != null) {
            boolean result = request.parseIs3g(response);
            manager.updateRecordState(result);
            if (callback != null) {
                callback.onData(0, result);
            }
        } else if (callback != null) {
            callback.onData(errorCode, false);
        }
    }
}

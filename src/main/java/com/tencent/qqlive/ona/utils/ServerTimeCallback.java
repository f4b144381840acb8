/*
 * Receives the server-time response and reports the result to an optional listener while holding
 * the ServerTimeUtils class lock, the same monitor its synchronized static methods use.
 */
package com.tencent.qqlive.ona.utils;

import com.tencent.qqlive.ona.protocol.ResponseListener;

final class ServerTimeCallback implements ResponseListener {
    final ServerTimeListener callback;

    ServerTimeCallback(ServerTimeListener callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish(int requestCode, int errorCode, byte[] data) {
        synchronized (ServerTimeUtils.class) {
            // A base time set by an earlier response wins, so a late or duplicate reply is not
            // parsed again and the listener gets the current estimate.
            if (0 != ServerTimeUtils.serverBaseTime) {
                ServerTimeUtils.notifyServerTime(callback, false);
                return;
            }
            if (0 != errorCode) {
                if (callback != null) {
                    callback.onServerTimeResult(errorCode, 0, false);
                }
                return;
            }
            if (null == data) {
                if (callback != null) {
                    // -873 covers both an empty body and a body that parseServerTime rejects.
                    callback.onServerTimeResult(-873, 0, false);
                }
                return;
            }
            if (ServerTimeUtils.parseServerTime(data)) {
                if (callback != null) {
                    ServerTimeUtils.notifyServerTime(callback, false);
                }
            } else {
                if (callback != null) {
                    callback.onServerTimeResult(-873, 0, false);
                }
            }

        }
    }
}

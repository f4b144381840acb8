/*
 * Handles the reply to a phone number request. The parsed number is URI-decoded, saved by the
 * manager as not from SMS, and passed to the callback with code 0. Errors thrown while decoding or
 * saving become code -1 with null, and transport errors pass through with a null number.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.protocol.ResponseListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.UriCodec;

/**
 * Unicom mobile number response.
 */
class UserMobResponse implements ResponseListener {
    final UnicomManager manager;
    final NetNumberRetriever request;
    final OnDataListener<String> callback;

    UserMobResponse(UnicomManager manager, NetNumberRetriever request, OnDataListener<String> callback) {
        this.manager = manager;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onFinish(int seqId, int errCode, byte[] response) {
        if (errCode == 0 && response != null) {
            String phone = request.parseMob(response);
            try {
                String s = UriCodec.decodeNullSafe(phone);
                AppLog.info(UnicomManager.LOG_TAG, String.format("getRemoteUserMob.onLoadComplete(data=%s)", s));
                manager.saveUserMob2(s, false);
                if (callback != null) {
                    callback.onData(0, s);
                }
            } catch (Exception e) {
                AppLog.logException(UnicomManager.LOG_TAG, e);
                if (callback != null) {
                    callback.onData(-1, null);
                }
            }
        } else if (callback != null) {
            callback.onData(errCode, null);
        }
    }

}

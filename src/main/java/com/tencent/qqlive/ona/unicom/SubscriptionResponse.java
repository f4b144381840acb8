/*
 * Handles the reply to an order query for one number. A successful body is parsed into order info.
 * The manager merges that info into the stored record together with the number and its SMS flag,
 * and the callback gets 0 and the info.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.protocol.ResponseListener;
import com.tencent.qqlive.ona.utils.AppLog;

class SubscriptionResponse implements ResponseListener {

    final UnicomManager manager;
    final UnicomOrderChecker request;
    final String mob;
    final boolean fromSms;
    final OnDataListener<OrderInfo> callback;

    SubscriptionResponse(UnicomManager manager, UnicomOrderChecker request, String mob, boolean fromSms, OnDataListener<OrderInfo> callback) {
        this.manager = manager;
        this.request = request;
        this.mob = mob;
        this.fromSms = fromSms;
        this.callback = callback;
    }

    @Override
    public void onFinish(int seqId, int errorCode, byte[] response) {
        if (errorCode == 0 && response != null) {
            OrderInfo orderInfo = request.parseOrderResult(response);
            try {
                AppLog.info(UnicomManager.LOG_TAG, String.format("getRemoteSubscription.onLoadComplete(data=[%s])", orderInfo));
                // saveSubscriptionDate2 declares several encoding and crypto exceptions. Any
                // exception there is logged and turned into code -1 with null, so the callback
                // still fires exactly once.
                manager.saveSubscriptionDate2(mob, fromSms, orderInfo);
                if (callback != null) {
                    callback.onData(0, orderInfo);
                }
            } catch (Exception e) {
                AppLog.logException(UnicomManager.LOG_TAG, e);
                if (callback != null) {
                    callback.onData(-1, null);
                }
            }
        } else if (callback != null) {
            // Transport errors are passed through unchanged with a null result.
            callback.onData(errorCode, null);
        }
    }
}

/*
 * Second step of a validation pass once the record has a number. When server time is known and no
 * subscription check has run yet, it queries the order state and passes itself and the timestamp
 * on. If fetching the time fails, the pass is retried after 1500 ms with the attempt count raised
 * by one.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.ServerTimeListener;

class SubscriptionCheckCallback implements ServerTimeListener {

    final UnicomManager manager;
    final SubscriptionState record;
    final int times;

    SubscriptionCheckCallback(UnicomManager manager, SubscriptionState record, int times) {
        this.manager = manager;
        this.record = record;
        this.times = times;
    }

    @Override
    public void onServerTimeResult(int errorCode, long timestamp, boolean isCached) {
        if (errorCode == 0) {
            if (!manager.subscribeChecked) {
                manager.getRemoteSubscription2(QQLiveApplication.getAppContext(), record.mob, record.userSet, new SubscriptionResultCallback(this, timestamp));
            }
        } else {
            manager.scheduleValidate(times + 1, false, UnicomManager.RETRY_DELAY);
        }
    }
}

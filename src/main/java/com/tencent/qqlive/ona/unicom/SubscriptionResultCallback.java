/*
 * Decides when to check the subscription next after an order query succeeds. It marks the check
 * done and reads the record the query just merged. For status 0, or status 1 before expiry, it
 * schedules a reset validation and notifies user info listeners. Validated listeners are notified
 * on every success.
 */
package com.tencent.qqlive.ona.unicom;

import android.text.format.DateUtils;

import com.tencent.qqlive.ona.utils.AppLog;

class SubscriptionResultCallback implements OnDataListener<OrderInfo> {

    final SubscriptionCheckCallback owner;
    final long timestamp;

    SubscriptionResultCallback(SubscriptionCheckCallback owner, long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public void onData(int errorCode, OrderInfo result) {
        if (errorCode == 0) {
            owner.manager.subscribeChecked = true;
            SubscriptionState current = owner.manager.getCurrentRecord();
            long delay;
            switch (current.status) {
                case 0:
                    delay = DateUtils.DAY_IN_MILLIS;
                    AppLog.info(UnicomManager.LOG_TAG,
                            String.format("schedule next subscription check. now=%d delay=%d",
                                    timestamp,
                                    delay));
                    owner.manager.scheduleValidate(0, true,
                            UnicomUtils.getRemainingMillisToday(timestamp, delay));
                    owner.manager.notifyUserInfo();
                    break;
                case 1:
                    // Checks stop ten minutes (600,000 ms) before the end time. Example: with the
                    // end time two hours ahead, remaining is 6,600,000 ms, which is below one day,
                    // so that becomes the delay.
                    long expire = current.endTime - DateUtils.MINUTE_IN_MILLIS * 10;
                    if (timestamp < expire) {
                        long remaining = expire - timestamp;
                        delay = remaining > DateUtils.DAY_IN_MILLIS ?
                                DateUtils.DAY_IN_MILLIS : remaining;
                        // For both status 0 and status 1, the scheduled delay comes from
                        // UnicomUtils.getRemainingMillisToday, given the server time and the
                        // capped delay.
                        long minDelay = UnicomUtils.getRemainingMillisToday(timestamp, delay);
                        AppLog.info(UnicomManager.LOG_TAG,
                                String.format(
                                        "schedule next subscription check. now=%d delay=%d minDelay=%d",
                                        timestamp, delay, minDelay));
                        owner.manager.scheduleValidate(0, true, minDelay);
                        owner.manager.notifyUserInfo();
                        break;
                    }
                    // Within ten minutes of the end time, or past it, no further check is
                    // scheduled and user info listeners are not told.
                    break;
                default:
                    break;
            }

            owner.manager.notifyValidated();
        }
    }
}

/*
 * Finishes saving an SMS-derived number. The check time is stamped only when server time arrives,
 * but the manager's current record is saved either way.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.utils.ServerTimeListener;

class UserMobSaveCallback implements ServerTimeListener {
    final UnicomManager manager;
    final SubscriptionState record;

    UserMobSaveCallback(UnicomManager manager, SubscriptionState record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void onServerTimeResult(int errorCode, long timestamp, boolean isCached) {
        if (errorCode == 0) {
            record.setCheckTime(timestamp);
        }
        manager.saveRecord(manager.currentRecord);
    }
}

/*
 * Merges fetched order info into a stored record once server time is known. It uses minTime, the
 * order or cancel time chosen by the caller, as the moment the state last changed. Nothing happens
 * when the server time request fails.
 */
package com.tencent.qqlive.ona.unicom;

import com.tencent.qqlive.ona.utils.ServerTimeListener;

class SubscriptionSaveCallback implements ServerTimeListener {

    final UnicomManager manager;
    final SubscriptionState record;
    final boolean valid;
    final boolean fromSms;
    final long minTime;
    final OrderInfo info;

    SubscriptionSaveCallback(UnicomManager manager, boolean valid, boolean fromSms, SubscriptionState record, long minTime, OrderInfo info) {
        this.manager = manager;
        this.valid = valid;
        this.fromSms = fromSms;
        this.record = record;
        this.minTime = minTime;
        this.info = info;
    }

    @Override
    public void onServerTimeResult(int errorCode, long timestamp, boolean isCached) {
        if (errorCode == 0) {
            boolean changed;
            // With both flags set, the check time is stamped and changed starts false, which
            // forces a save below even if the merge is skipped. Otherwise the record is written
            // only when merged.
            if (valid && fromSms) {
                record.setCheckTime(timestamp);
                changed = false;
            } else {
                changed = true;
            }
            // && binds tighter than ||. The record is merged if its stored change time is older
            // than minTime. At equal times it is merged if the status differs, if status is 1 with
            // a different end time, or if the hollywood status differs. Example: stored 100 and
            // minTime 200 merges at once.
            if (record.stateChangeTime < minTime
                    || record.stateChangeTime == minTime
                    && (record.status != info.status
                    || info.status == 1 && record.endTime != info.endTime)
                    || record.stateChangeTime == minTime
                    && record.hollywoodStatus != info.hollywoodStatus) {
                record.update(info, minTime, timestamp);
                manager.saveRecord(record);
                changed = true;
            }
            if (!changed) {
                manager.saveRecord(record);
            }
            manager.notifySubscriptionStatus2();
        }
    }
}

/*
 * Continues a validation pass after a number request. A non-null number schedules the next pass at
 * once with the count raised, while a null result ends the chain.
 */
package com.tencent.qqlive.ona.unicom;

class UserMobValidateCallback implements OnDataListener<String> {

    final UnicomManager manager;
    final int times;

    UserMobValidateCallback(UnicomManager manager, int times) {
        this.manager = manager;
        this.times = times;
    }

    @Override
    public void onData(int errorCode, String result) {
        if (result != null) {
            manager.scheduleValidate(times + 1, false, 0);
        }
    }
}

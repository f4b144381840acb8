/*
 * Continues a validation pass after a remote IP check. A successful reply marks the remote check
 * done, and an active result schedules the next pass at once with the count raised, so that pass
 * takes the subscription path.
 */
package com.tencent.qqlive.ona.unicom;

class LocalIpCheckCallback implements OnDataListener<Boolean> {
    final UnicomManager manager;
    final int times;

    LocalIpCheckCallback(UnicomManager manager, int times) {
        this.manager = manager;
        this.times = times;
    }

    @Override
    public void onData(int errorCode, Boolean result) {
        if (errorCode == 0) {
            manager.remoteChecked = true;
            if (result) {
                manager.scheduleValidate(times + 1, false, 0);
            }
        }
    }
}

/*
 * Handles the result of a volume request made by a SetVolumeTask. On success it reports the flag,
 * copies the task's volume onto the controller and notifies with code 3.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.projection.sdk.util.ResultListener;

class SetVolumeCallback implements ResultListener {
    final SetVolumeTask owner;

    SetVolumeCallback(SetVolumeTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        this.owner.owner.notifyStateWithFlag(this.owner.actionCode, false);
        // The controller's volume changes only after the client confirms success, so a failed
        // request leaves the old value.
        this.owner.owner.volume = this.owner.volume;
        this.owner.owner.notifyState(3);
        AppLog.info("TvProjectController", "setVolume actionCode:" + this.owner.actionCode + " onSuc");
    }

    @Override
    public void onError(int i, String str) {
        // Only the flag and a log line mark the failure; no error code is logged.
        this.owner.owner.notifyStateWithFlag(this.owner.actionCode, true);
        AppLog.info("TvProjectController", "setVolume actionCode:" + this.owner.actionCode + " onFail");
    }
}

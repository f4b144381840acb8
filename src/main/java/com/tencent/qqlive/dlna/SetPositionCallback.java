/*
 * Handles the result of a seek request. On success it stores the requested position on the
 * controller and notifies with code 2; on failure it only reports the flag and logs.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.projection.sdk.util.ResultListener;

class SetPositionCallback implements ResultListener {
    final TvProjectController owner;
    final int actionCode;
    final int position;

    SetPositionCallback(TvProjectController owner, int actionCode, int position) {
        this.owner = owner;
        this.actionCode = actionCode;
        this.position = position;
    }

    @Override
    public void onSuccess(Object obj) {
        this.owner.notifyStateWithFlag(this.actionCode, false);
        AppLog.info("TvProjectController", "setPosition actionCode:" + this.actionCode + " onSuc");
        // The position requested in the call is stored as the new playPosition before listeners
        // are notified with code 2.
        this.owner.playPosition = this.position;
        this.owner.notifyState(2);
    }

    @Override
    public void onError(int i, String str) {
        // On failure playPosition keeps its old value.
        this.owner.notifyStateWithFlag(this.actionCode, true);
        AppLog.info("TvProjectController", "setPosition actionCode:" + this.actionCode + " onFail errCode:" + i);
    }
}

/*
 * Handles the result of a stop request. It reports the action code with the flag false on success
 * and true on failure, then logs.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.projection.sdk.util.ResultListener;

class StopCallback implements ResultListener {
    final TvProjectController owner;
    final int actionCode;

    StopCallback(TvProjectController owner, int actionCode) {
        this.owner = owner;
        this.actionCode = actionCode;
    }

    @Override
    public void onSuccess(Object obj) {
        this.owner.notifyStateWithFlag(this.actionCode, false);
        AppLog.info("TvProjectController", "stop actionCode:" + this.actionCode + " onSuc");
    }

    @Override
    public void onError(int i, String str) {
        // Only the flag and a log line mark the failure; playback state is not reset here.
        this.owner.notifyStateWithFlag(this.actionCode, true);
        AppLog.info("TvProjectController", "stop actionCode:" + this.actionCode + " onFail errCode:" + i);
    }
}

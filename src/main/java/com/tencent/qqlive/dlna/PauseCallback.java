/*
 * Handles the result of a pause request. It reports the action code with the flag false on success
 * and true on failure, then logs; no playback state changes.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.projection.sdk.util.ResultListener;

class PauseCallback implements ResultListener {
    final TvProjectController owner;
    final int actionCode;

    PauseCallback(TvProjectController owner, int actionCode) {
        this.owner = owner;
        this.actionCode = actionCode;
    }

    @Override
    public void onSuccess(Object obj) {
        this.owner.notifyStateWithFlag(this.actionCode, false);
        AppLog.info("TvProjectController", "pause actionCode:" + this.actionCode + " onSuc");
    }

    @Override
    public void onError(int i, String str) {
        // Only the flag and a log line mark the failure; state and playing are left as they were.
        this.owner.notifyStateWithFlag(this.actionCode, true);
        AppLog.info("TvProjectController", "pause actionCode:" + this.actionCode + " onFail errCode:" + i);
    }
}

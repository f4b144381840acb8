/*
 * Handles the result of sending danmaku to the TV. It reports the action code with the flag false
 * on success and true on failure, then logs.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.projection.sdk.util.ResultListener;

class SendDanmuCallback implements ResultListener {
    final TvProjectController owner;
    final int actionCode;

    SendDanmuCallback(TvProjectController owner, int actionCode) {
        this.owner = owner;
        this.actionCode = actionCode;
    }

    @Override
    public void onSuccess(Object obj) {
        this.owner.notifyStateWithFlag(this.actionCode, false);
        AppLog.info("TvProjectController", "sendDamu2Tv actionCode:" + this.actionCode + " onSuc");
    }

    @Override
    public void onError(int i, String str) {
        // The failure is reported only through the flag and the log; the controller's state is
        // unchanged.
        this.owner.notifyStateWithFlag(this.actionCode, true);
        AppLog.info("TvProjectController", "sendDamu2Tv actionCode:" + this.actionCode + " onFail errCode:" + i);
    }
}

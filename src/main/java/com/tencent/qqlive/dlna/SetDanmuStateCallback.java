/*
 * Handles the result of a danmaku on/off request made by a SetDanmuStateTask. It reads the
 * controller and action code through that task and reports the code with the flag false on success
 * and true on failure.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.projection.sdk.util.ResultListener;

class SetDanmuStateCallback implements ResultListener {
    final SetDanmuStateTask owner;

    SetDanmuStateCallback(SetDanmuStateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object obj) {
        this.owner.owner.notifyStateWithFlag(this.owner.actionCode, false);
        AppLog.info("TvProjectController", "setDanmuState actionCode:" + this.owner.actionCode + " onSuc");
    }

    @Override
    public void onError(int i, String str) {
        this.owner.owner.notifyStateWithFlag(this.owner.actionCode, true);
        // Only the flag and a log line mark the failure; the controller's state is unchanged.
        AppLog.info("TvProjectController", "setDanmuState actionCode:" + this.owner.actionCode + " onFail errCode:" + i);
    }
}

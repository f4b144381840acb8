/*
 * Handles the result of a cast request sent through a TvProjectController. Both outcomes first
 * report the action code, with the flag false on success and true on failure, and then update the
 * controller's playback state.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.projection.sdk.util.ResultListener;

class CastCallback implements ResultListener {

    final TvProjectController controller;
    final int actionCode;

    CastCallback(TvProjectController controller, int actionCode) {
        this.controller = controller;
        this.actionCode = actionCode;
    }

    @Override
    public void onSuccess(Object fileName) {
        controller.notifyStateWithFlag(this.actionCode, false);
        AppLog.info("TvProjectController", "cast actionCode:" + this.actionCode + " onSuc");
        // State 6 is set by CastPostTask on the main handler's thread, but the play timeout starts
        // at once, before that task has run.
        controller.mainHandler.post(new CastPostTask(this));
        controller.startPlayTimeout();
    }

    @Override
    public void onError(int code, String str) {
        controller.notifyStateWithFlag(this.actionCode, true);
        AppLog.info("TvProjectController", "cast actionCode:" + this.actionCode + " onFail errCode:" + code);
        // These are the same steps as ResetToIdleTask. extraState and state are set before
        // notifyState(1) so listeners read the new values, and playing is cleared last.
        controller.extraState = 5;
        controller.state = 8;
        controller.notifyState(1);
        controller.playing = false;
    }
}

/*
 * Handles the result of a clarity change. On success it behaves like a cast: it posts
 * ClarityPostTask to set state 6 and starts the play timeout. On failure it restores the previous
 * clarity and moves the controller to extraState 5 and state 8.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.projection.sdk.util.ResultListener;

class SetClarityCallback implements ResultListener {
    final TvProjectController owner;
    final int actionCode;

    SetClarityCallback(TvProjectController owner, int actionCode) {
        this.owner = owner;
        this.actionCode = actionCode;
    }

    @Override
    public void onSuccess(Object obj) {
        this.owner.notifyStateWithFlag(this.actionCode, false);
        AppLog.info("TvProjectController", "setClarity actionCode:" + this.actionCode + " onSuc");
        this.owner.mainHandler.post(new ClarityPostTask(this));
        // The timeout starts at once, before the posted task has run on the main handler.
        this.owner.startPlayTimeout();
    }

    @Override
    public void onError(int i, String str) {
        this.owner.notifyStateWithFlag(this.actionCode, true);
        AppLog.info("TvProjectController", "setClarity actionCode:" + this.actionCode + " onFail errCode:" + i);
        // Restoring lastClarity before notifyState(6) lets listeners read the clarity that is
        // actually in effect.
        this.owner.currentClarity = this.owner.lastClarity;
        this.owner.notifyState(6);
        // Unlike the cast error path, playing is set to true here, and it is set before
        // notifyState(1).
        this.owner.playing = true;
        this.owner.extraState = 5;
        this.owner.state = 8;
        this.owner.notifyState(1);
    }
}

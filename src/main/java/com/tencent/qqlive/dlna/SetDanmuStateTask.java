/*
 * Carries a danmaku on/off request to the controller's projection client when run, with a
 * SetDanmuStateCallback that reports the result under this task's action code.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.utils.AppLog;

class SetDanmuStateTask implements Runnable {
    final TvProjectController owner;
    final boolean state;
    final int actionCode;

    SetDanmuStateTask(TvProjectController owner, boolean state, int actionCode) {
        this.owner = owner;
        this.state = state;
        this.actionCode = actionCode;
    }

    @Override
    public void run() {
        // The callback keeps a reference to this task and reads the owner and action code from it.
        this.owner.projectionClient.setDanmuState(this.state, new SetDanmuStateCallback(this));
        AppLog.info("TvProjectController", "setDanmuState actionCode:" + this.actionCode + " state:" + this.state);
    }
}

package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.utils.AppLog;

/**
 * The answer of the device to a command, on the main thread: the device list, the definitions and
 * the video being cast are read again from the session.
 */
class CastEventTask implements Runnable {
    final DlnaPlayerController controller;
    final int what;
    final boolean flag;

    CastEventTask(DlnaPlayerController controller, int what, boolean flag) {
        this.controller = controller;
        this.what = what;
        this.flag = flag;
    }

    @Override
    public void run() {
        AppLog.info("DlnaPlayerController", "cast event:" + what + ",flag:" + flag);
        controller.refreshDuration();
        controller.sendCastVideoData();
    }
}

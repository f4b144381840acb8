package com.tencent.qqlive.ona.player.plugin;

/**
 * A session state change on the main thread: 2 means the device's position or duration moved,
 * anything else a new play state.
 */
class CastStateTask implements Runnable {
    final DlnaPlayerController controller;
    final int what;

    CastStateTask(DlnaPlayerController controller, int what) {
        this.controller = controller;
        this.what = what;
    }

    @Override
    public void run() {
        if (what == 2) {
            controller.updateProgress();
        } else {
            controller.onCastStateChanged();
        }
    }
}

/*
 * Calls showLiveMultiCameraTip on the tips controller when run, deferring the multi-camera tip to
 * whichever queue this runnable is posted on.
 */
package com.tencent.qqlive.ona.player.view.controller;

/**
 * 在 PlayerUnresidentTipsController 上显示多机位提示。
 *
 */
class TipsRefreshRunnable implements Runnable {
    TipsRefreshRunnable(PlayerUnresidentTipsController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.showLiveMultiCameraTip();
    }

    final PlayerUnresidentTipsController controller;
}

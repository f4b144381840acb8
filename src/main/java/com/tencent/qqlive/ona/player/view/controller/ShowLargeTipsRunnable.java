/*
 * When run, dispatches event 10006 with ShowType.Large through the tips controller's event proxy;
 * controllers such as ShowTypeLayoutController read that payload as the new show type.
 */
package com.tencent.qqlive.ona.player.view.controller;

import com.tencent.qqlive.ona.player.event.Event;

/**
 * 以 Large 方式显示播放控制层。
 *
 */
class ShowLargeTipsRunnable implements Runnable {
    ShowLargeTipsRunnable(PlayerUnresidentTipsController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.mEventProxy.dispatchEvent(Event.create(10006,
                PlayerControllerController.ShowType.Large));
    }

    final PlayerUnresidentTipsController controller;
}

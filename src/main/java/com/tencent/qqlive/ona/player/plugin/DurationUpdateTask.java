/*
 * Runnable that copies the duration from a getvinfo result into NetworkController's PlayerInfo and
 * announces it with event 601.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.qqlive.ona.player.event.Event;

class DurationUpdateTask implements Runnable {
    final NetworkController controller;
    final IGetvinfoResult result;

    DurationUpdateTask(NetworkController networkController, IGetvinfoResult iGetvinfoResult) {
        this.controller = networkController;
        this.result = iGetvinfoResult;
    }

    @Override
    public void run() {
        // Scaled by 1000, so 120 becomes 120000, and the stored value and the event payload share
        // that one unit.
        long mills = this.result.getDuration() * 1000;
        this.controller.mPlayerInfo.setDuration(mills);
        this.controller.mEventProxy.dispatchEvent(Event.create(601, Long.valueOf(mills)));
    }
}

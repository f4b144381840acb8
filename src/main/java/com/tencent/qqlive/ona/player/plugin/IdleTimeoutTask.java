/*
 * Timer body posted by IdleTimeoutController. When an event proxy is present, it sets the
 * controller's timeoutFired before dispatching 20003, so a later 10042 knows to replay the video.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.player.event.Event;

class IdleTimeoutTask implements Runnable {
    IdleTimeoutTask(IdleTimeoutController controller) {
        this.owner = controller;
    }

    private final IdleTimeoutController owner;

    @Override
    public void run() {
        if (this.owner.mEventProxy != null){
            this.owner.timeoutFired = true;
            this.owner.mEventProxy.dispatchEvent(Event.create(20003));
        }
    }
}

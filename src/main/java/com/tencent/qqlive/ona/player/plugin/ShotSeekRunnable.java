/*
 * Runs 100 ms after ShotCheckRunnable dispatches 10600: it sends 10030 with the current
 * shotRange.start, then restarts the check loop.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.player.event.Event;

class ShotSeekRunnable implements Runnable {
    final ShotCheckRunnable owner;

    ShotSeekRunnable(ShotCheckRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.mEventProxy.dispatchEvent(Event.create(10030, Long.valueOf(this.owner.owner.shotRange.start)));
        this.owner.owner.checkHandler.postDelayed(this.owner.owner.checkRunnable, this.owner.owner.checkInterval);
    }
}

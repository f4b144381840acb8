/*
 * Watches playback during a non-live cut, every checkInterval ms. Once the playing position is 280
 * ms or more past shotRange.end, it dispatches 10600 and schedules ShotSeekRunnable after 100 ms.
 * A span under 3000 ms, such as the reset -1 to -1, ends the loop.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.player.event.Event;

class ShotCheckRunnable implements Runnable {
    final MiniVideoShotPlugin owner;

    ShotCheckRunnable(MiniVideoShotPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.shotRange.end - owner.shotRange.start >= 3000) {
            long currentPosition = owner.mPlayerInfo.getPlayingPosition();
            if (currentPosition >= owner.shotRange.end + 280) {
                owner.mEventProxy.dispatchEvent(Event.create(10600));
                owner.checkHandler.postDelayed(new ShotSeekRunnable(this), 100);
            } else {
                owner.checkHandler.postDelayed(owner.checkRunnable, owner.checkInterval);
            }
        } else {
            owner.checkHandler.removeCallbacks(owner.checkRunnable);
        }
    }
}

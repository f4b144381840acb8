/*
 * Posted on mainHandler 500 ms after updateViews takes the inline path, and then dispatches event
 * 10000 on the player's bus.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class ReloadViewRunnable implements Runnable {
    final HotSpotPlayer player;

    ReloadViewRunnable(HotSpotPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.eventBus.dispatchEvent(Event.create(10000));
    }
}

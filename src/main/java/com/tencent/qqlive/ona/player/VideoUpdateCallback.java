/*
 * Visitor that hands the updated VideoInfo from event code 10014 to each HotSpotListener.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.base.ItemVisitor;
import com.tencent.qqlive.ona.player.event.Event;

class VideoUpdateCallback implements ItemVisitor<HotSpotListener> {
    final PlayerEventHandler handler;
    final Event event;

    VideoUpdateCallback(PlayerEventHandler handler, Event event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public void visit(HotSpotListener listener) {
        // The cast throws ClassCastException if the data is not a VideoInfo; PlayerEventHandler
        // rules out only null.
        listener.onVideoUpdated(handler.player, (VideoInfo) event.getData());
    }
}

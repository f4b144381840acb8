/*
 * Visitor that reports a play-complete event to one listener at a time, passing the shared manager
 * and the event's video.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.base.ItemVisitor;
import com.tencent.qqlive.ona.player.event.Event;

class PlayCompleteNotifier implements ItemVisitor<PlayCompleteListener> {
    final SharedPlayerEventHandler handler;
    final Event event;

    PlayCompleteNotifier(SharedPlayerEventHandler handler, Event event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public void visit(PlayCompleteListener listener) {
        // The event data must be a VideoInfo or null, because any other type makes the cast throw
        // before the listener is called.
        listener.onPlayComplete(handler.playerManager, (event.getData() == null) ? null : (VideoInfo) event.getData());
    }
}

/*
 * Visitor that hands the video item from event code 10105 to each HotSpotListener, using the
 * player held by the handler.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.base.ItemVisitor;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;

class VideoItemCallback implements ItemVisitor<HotSpotListener> {
    final PlayerEventHandler handler;
    final Event event;

    VideoItemCallback(PlayerEventHandler handler, Event event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public void visit(HotSpotListener listener) {
        // The cast throws ClassCastException if the data is not a VideoItemData; the handler
        // filters out only null.
        listener.onVideoItemChanged(handler.player, (VideoItemData) event.getData());
    }
}

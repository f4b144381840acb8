/*
 * Visitor that tells one play-complete listener the shared manager's video is prepared.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.base.ItemVisitor;

class VideoPreparedNotifier implements ItemVisitor<PlayCompleteListener> {
    final SharedPlayerEventHandler handler;

    VideoPreparedNotifier(SharedPlayerEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void visit(PlayCompleteListener listener) {
        // Passes only the manager, so listeners read any video details from it.
        listener.onVideoPrepared(handler.playerManager);
    }
}

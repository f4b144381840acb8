/*
 * Visitor that PlayerEventHandler passes over the player's loading listeners on event code 2,
 * calling onStopLoading on each one.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.base.ItemVisitor;

class LoadingStopCallback implements ItemVisitor<LoadingListener> {
    final PlayerEventHandler handler;

    LoadingStopCallback(PlayerEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void visit(LoadingListener loadingListener) {
        loadingListener.onStopLoading();
    }
}

/*
 * Re-runs the owner's updateAttentState when executed; it is posted to the action view after
 * VideoAttentModel reports changed items.
 */
package com.tencent.qqlive.ona.player.view.controller;

/**
 * 刷新 MiniPlayerBottomController 的收藏状态。
 *
 */
class RefreshAttentRunnable implements Runnable {
    RefreshAttentRunnable(MiniPlayerBottomController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateAttentState();
    }

    final MiniPlayerBottomController owner;
}

/*
 * Runnable that MuteController posts 5000 ms after an auto-hiding show; it hides the owner's mute
 * view and leaves keepVisible unchanged.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.view.View;

/**
 * 延时隐藏静音视图
 */
class MuteHideTask implements Runnable {

    final MuteController owner;

    MuteHideTask(MuteController muteController) {
        owner = muteController;
    }

    @Override
    public void run() {
        if (owner.muteView.getVisibility() != View.GONE) {
            owner.muteView.setVisibility(View.GONE);
        }
    }
}

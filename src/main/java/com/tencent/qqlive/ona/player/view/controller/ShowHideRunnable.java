/*
 * Finishes a PlayerShowHideController hide after its out animation. It clears the owner's shown
 * flag, sets the view GONE, clears the shared flag and notifies LoadingIndicator.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.view.View;

import com.tencent.qqlive.ona.view.heightanim.LoadingIndicator;

/**
 * 退出动画开始后延时隐藏View
 */
class ShowHideRunnable implements Runnable {
    final PlayerShowHideController owner;

    ShowHideRunnable(PlayerShowHideController controller) {
        this.owner = controller;
    }


    @Override
    public void run() {
        owner.shown = false;
        owner.view.setVisibility(View.GONE);
        PlayerShowHideController.globalShown = false;
        LoadingIndicator.onControllerHidden();
    }
}

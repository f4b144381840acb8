/*
 * The delayed step of the title bar hide: PlayerTitleHideController posts it and cancels it when
 * showing again, and when it runs it sets the bar GONE.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.view.View;

/**
 * 延时隐藏标题的上半栏部分
 */
class TitleHideRunnable implements Runnable {
    final PlayerTitleHideController owner;

    TitleHideRunnable(PlayerTitleHideController controller) {
        this.owner = controller;
    }


    @Override
    public void run() {
        owner.titleHideView.setVisibility(View.GONE);
    }
}

package com.tencent.qqlive.ona.player.plugin;

import android.view.View;

/**
 * Hides the praise animation 1200 ms after it started.
 */
class PraiseAnimHideRunnable implements Runnable {
    final BulletController controller;

    PraiseAnimHideRunnable(BulletController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.bulletAnimView != null) {
            controller.bulletAnimView.clearAnimation();
            controller.bulletAnimView.setVisibility(View.GONE);
        }
    }
}

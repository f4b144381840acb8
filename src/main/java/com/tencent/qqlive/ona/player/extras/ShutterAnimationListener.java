package com.tencent.qqlive.ona.player.extras;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the white flash of a screenshot while its fade runs and hides it after.
 */
class ShutterAnimationListener implements Animation.AnimationListener {
    final ScreenShotHelper helper;

    ShutterAnimationListener(ScreenShotHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (helper.flashView != null) {
            helper.flashView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (helper.flashView != null) {
            helper.flashView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

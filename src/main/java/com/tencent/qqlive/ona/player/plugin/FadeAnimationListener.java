package com.tencent.qqlive.ona.player.plugin;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the black fade of event 10600: the faded mask is taken away, unless a shown mask still
 * needs it.
 */
class FadeAnimationListener implements Animation.AnimationListener {
    final ControllerMaskPlugin plugin;

    FadeAnimationListener(ControllerMaskPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!plugin.maskShown) {
            plugin.maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

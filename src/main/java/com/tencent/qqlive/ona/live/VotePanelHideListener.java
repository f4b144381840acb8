/*
 * Animation listener for the vote panel's hide slide. It keeps suppressAnimation true while the
 * slide runs, so a further hide goes straight to GONE. When the slide ends, it sets the panel GONE
 * and clears the flag.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;
import android.view.animation.Animation;

class VotePanelHideListener implements Animation.AnimationListener {
    final LivePopVotePanel panel;

    VotePanelHideListener(LivePopVotePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        panel.suppressAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Until this point the panel stays VISIBLE; the slide only moves how it is drawn.
        panel.setVisibility(View.GONE);
        panel.suppressAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        panel.suppressAnimation = true;
    }
}

/*
 * Animation listener for the vote panel's show slide. It raises suppressAnimation while the slide
 * runs, so show or hide calls during it skip animating, and clears it at the end. The panel is
 * already VISIBLE, so nothing else changes when the slide ends.
 */
package com.tencent.qqlive.ona.live;

import android.view.animation.Animation;

class VotePanelShowListener implements Animation.AnimationListener {
    final LivePopVotePanel panel;

    VotePanelShowListener(LivePopVotePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        panel.suppressAnimation = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.suppressAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        panel.suppressAnimation = true;
    }
}

/*
 * Finishes the grid fade that starts with a fly-in by setting the animator's camera grid
 * INVISIBLE, so the grid stays hidden once the alpha animation ends.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.view.View;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {
    final FlyInListener parent;

    FadeOutListener(FlyInListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.owner.cameraView.setVisibility(View.INVISIBLE);
    }

}

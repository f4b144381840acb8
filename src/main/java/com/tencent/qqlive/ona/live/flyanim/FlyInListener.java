/*
 * Listens to the overlay's fly-in animation. When it starts, the camera grid fades out over 500 ms
 * alongside it. When it ends, the overlay is hidden, its margins are reset and the callback gets
 * onVisibilityChange(true).
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class FlyInListener implements Animation.AnimationListener {

    final GridFlyAnimator owner;

    FlyInListener(GridFlyAnimator owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

        AlphaAnimation alp = new AlphaAnimation(1f, 0f);
        alp.setAnimationListener(new FadeOutListener(this));
        alp.setDuration(500);
        owner.cameraView.startAnimation(alp);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.flyView.clearAnimation();
        owner.flyView.setVisibility(View.GONE);
        // The cast requires the overlay's parent in the inflated layout to be a RelativeLayout.
        RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) owner.flyView.getLayoutParams();
        ly.leftMargin = 0;
        ly.topMargin = 0;
        owner.flyView.requestLayout();
        if (null != owner.callback) {
            owner.callback.onVisibilityChange(true);
        }

    }

}

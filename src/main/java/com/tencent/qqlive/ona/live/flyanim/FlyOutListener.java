/*
 * Listens to the overlay's fly-out animation. When it starts, the camera grid is made visible and
 * fades in over 500 ms. When it ends, the target thumbnail hidden by startFlyOut is shown again,
 * and the overlay is hidden with its margins reset.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class FlyOutListener implements Animation.AnimationListener {

    final GridFlyAnimator owner;
    final View target;

    FlyOutListener(GridFlyAnimator animator, View destview) {
        this.owner = animator;
        target = destview;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.cameraView.setVisibility(View.VISIBLE);
        AlphaAnimation alp = new AlphaAnimation(0f, 1f);
        alp.setDuration(500);
        owner.cameraView.startAnimation(alp);

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The thumbnail is shown only now, so it appears just as the overlay lands on it.
        target.setVisibility(View.VISIBLE);
        owner.flyView.clearAnimation();
        owner.flyView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams ly = (RelativeLayout.LayoutParams) owner.flyView.getLayoutParams();
        ly.leftMargin = 0;
        ly.topMargin = 0;
        owner.flyView.requestLayout();
    }
}

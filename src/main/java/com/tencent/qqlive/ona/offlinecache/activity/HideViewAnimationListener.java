/*
 * Finishes a hide animation in CacheChoiceActivity by taking the animated view out of layout and
 * resetting its offsets.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
    final CacheChoiceActivity activity;
    final View view;

    HideViewAnimationListener(CacheChoiceActivity cachechoiceactivity, View view1) {
        activity = cachechoiceactivity;
        view = view1;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Setting GONE and clearing the animation removes the view from layout and drops its
        // animation.
        view.setVisibility(View.GONE);
        view.clearAnimation();
        // The view must sit in a RelativeLayout or this cast throws. Its zeroed params are then
        // applied to the activity's aniView.
        android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutparams.leftMargin = 0;
        layoutparams.topMargin = 0;
        activity.aniView.setLayoutParams(layoutparams);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

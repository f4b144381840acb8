/*
 * Animation listener that brings the base's content view to the front once an animation ends;
 * start and repeat events do nothing.
 */
package com.tencent.qqlive.views;

import android.view.animation.Animation;

class RefreshAnimationListener implements Animation.AnimationListener {
	final PullToRefreshBase base;
	
	RefreshAnimationListener(PullToRefreshBase base) {
		this.base = base;
	}

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    	this.base.contentView.bringToFront();
    }

    public void onAnimationRepeat(Animation animation) {
    }

}

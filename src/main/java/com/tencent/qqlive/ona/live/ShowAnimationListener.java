/*
 * Keeps suppressAnimation true while a show animation runs on the refresh list panel and clears it
 * when the animation ends; unlike the hide listener, it leaves visibility unchanged.
 */
package com.tencent.qqlive.ona.live;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	final LivePopRefreshListPanel panel;

	ShowAnimationListener(LivePopRefreshListPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		panel.suppressAnimation = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		panel.suppressAnimation = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		panel.suppressAnimation = false;
	}

}

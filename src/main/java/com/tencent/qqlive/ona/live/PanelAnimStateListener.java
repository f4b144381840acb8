/*
 * Animation listener that holds the panel's suppressAnimation flag set from start through repeats
 * and clears it at the end. Unlike PanelHideListener, it leaves visibility alone.
 */
package com.tencent.qqlive.ona.live;

import android.view.animation.Animation;

// mark the panel as animating while the animation runs
class PanelAnimStateListener implements Animation.AnimationListener {
	final LivePopGiftPanel panel;

	PanelAnimStateListener(final LivePopGiftPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		panel.suppressAnimation = true;

	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
		panel.suppressAnimation = true;

	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		panel.suppressAnimation = false;

	}
}

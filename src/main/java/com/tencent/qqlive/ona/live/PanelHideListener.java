/*
 * Animation listener that sets suppressAnimation while the animation runs, then at the end sets
 * the panel GONE before clearing the flag.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;
import android.view.animation.Animation;

// hide the panel when the animation ends
class PanelHideListener implements Animation.AnimationListener {
	final LivePopGiftPanel panel;

	PanelHideListener(final LivePopGiftPanel panel) {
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
		// Visibility changes only at the end, so the panel stays drawn while it animates.
		panel.setVisibility(View.GONE);
		panel.suppressAnimation = false;
	}
}

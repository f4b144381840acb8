/*
 * Tracks a hide animation on the refresh list panel. suppressAnimation stays true while the
 * animation runs. At the end the panel is set to GONE first, and only then is the flag cleared.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final LivePopRefreshListPanel panel;
	
	HideAnimationListener(LivePopRefreshListPanel panel) {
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
		panel.setVisibility(View.GONE);
		panel.suppressAnimation = false;
	}

}

/*
 * When the first-use tip finishes hiding, this records that the tip has been seen, removes the tip
 * and its touch handler, and sets the bar's visibility.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;
import android.view.animation.Animation;

class PersonalizeListHideAnimationListener implements Animation.AnimationListener {
	final PersonalizeListActivity activity;
	PersonalizeListHideAnimationListener(PersonalizeListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAnimationStart(Animation animation) {}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationEnd(Animation animation) {
		PersonalizeListActivity.setFirstInstallTeacher(true);
		activity.firstTipView.setVisibility(View.GONE);
		activity.firstTipView.setOnTouchListener(null);
		// With no adapter or zero items there is nothing to show, so the bar stays invisible.
		if (activity.adapter != null && activity.adapter.getCount() > 0)
			activity.barView.setVisibility(View.VISIBLE);
		else
			activity.barView.setVisibility(View.INVISIBLE);
	}
}

package com.tencent.qqlive.ona.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the placeholder shown after a swipe: when its fade ends the placeholder goes away and the
 * swiped page is removed.
 */
class PersonalizeSwipeDismissListener implements Animation.AnimationListener {
	final PersonalizeListActivity activity;
	final View view;
	PersonalizeSwipeDismissListener(PersonalizeListActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	@Override
	public void onAnimationStart(Animation animation) {}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.placeHolderView.setVisibility(View.GONE);
		activity.viewPager.dismissPage(view);
	}
}

/*
 * Dismisses the first-use tip on a touch by starting the given hide animation on it.
 */
package com.tencent.qqlive.ona.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

class PersonalizeListTouchHider implements View.OnTouchListener {
	final PersonalizeListActivity activity;
	final Animation animation;
	PersonalizeListTouchHider(PersonalizeListActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.firstTipView.isShown()) {
			activity.firstTipView.clearAnimation();
			activity.firstTipView.startAnimation(animation);
			// Detaching itself lets later touches pass through, while returning true still
			// consumes this one.
			activity.firstTipView.setOnTouchListener(null);
		}
		return true;
	}
}

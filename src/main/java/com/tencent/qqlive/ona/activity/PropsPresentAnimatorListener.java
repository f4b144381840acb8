/*
 * Moves the cheer-up view along an animated path by applying each PointF frame value as the view's
 * X and Y translation. The animator must produce PointF values.
 */
package com.tencent.qqlive.ona.activity;

import android.animation.ValueAnimator;
import android.graphics.PointF;

class PropsPresentAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final PropsPresentListActivity activity;
	PropsPresentAnimatorListener(PropsPresentListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		PointF pointF = (PointF) animation.getAnimatedValue();
		activity.cheerUpView.setTranslationX(pointF.x);
		activity.cheerUpView.setTranslationY(pointF.y);
	}
}

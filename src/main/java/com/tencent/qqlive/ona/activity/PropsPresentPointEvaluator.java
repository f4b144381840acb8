/*
 * Interpolates between two PointF values for the cheer-up animation. Y moves linearly, while x
 * grows with the square of the fraction.
 */
package com.tencent.qqlive.ona.activity;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

class PropsPresentPointEvaluator implements TypeEvaluator {
	final PropsPresentListActivity activity;
	PropsPresentPointEvaluator(PropsPresentListActivity activity) {
		this.activity = activity;
	}
	@Override
	public Object evaluate(float fraction, Object startValue, Object endValue) {
		return interpolate(fraction, (PointF) startValue, (PointF) endValue);
	}
	public PointF interpolate(float fraction, PointF pf1, PointF pf2) {
		PointF pointF = new PointF();
		// The constants reduce to fraction squared times the x gap. At fraction 0.5 with a gap of
		// 100, x has moved 25 and y has moved 50.
		pointF.x = pf1.x + fraction * fraction * 0.5f * (pf2.x - pf1.x) * 4.0f * 0.5f;
		pointF.y = pf1.y + (pf2.y - pf1.y) * fraction;
		return pointF;
	}
}

/*
 * Animation callback that resizes a ScaleableListView's header view on every frame. The new height
 * is headerHeight plus the animated float times heightDiff, truncated to an int; for example, 0.5
 * with heightDiff 200 and headerHeight 300 gives 400.
 */
package com.tencent.qqlive.fancircle.view;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class ListHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	final ScaleableListView listView;
	final int heightDiff;

	ListHeightAnimatorListener(ScaleableListView scaleablelistview, int i) {
		this.listView = scaleablelistview;
		this.heightDiff = i;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		Float f = (Float) animation.getAnimatedValue();
		ViewGroup.LayoutParams layoutparams = this.listView.headerView.getLayoutParams();
		layoutparams.height = (int) (f * this.heightDiff)
				+ this.listView.headerHeight;
		this.listView.headerView.setLayoutParams(layoutparams);
	}
}

package com.tencent.qqlive.views;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the text view once its fade-out has run.
 */
class FadeAnimationListener implements Animation.AnimationListener {
	final FadeTextView fadeView;

	FadeAnimationListener(FadeTextView view) {
		fadeView = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fadeView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

/*
 * Fades out AttentView's red point; the first run builds a one-second linear 1-to-0 alpha fade and
 * stores it on the view for reuse by later runs.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

class AttentFadeRunnable implements Runnable {

	final AttentView attentView;

	AttentFadeRunnable(AttentView attentView) {
		this.attentView = attentView;
	}

	@Override
	public void run() {
		if (attentView.fadeAnimation == null) {
			attentView.fadeAnimation = new AlphaAnimation(1f, 0f);
			attentView.fadeAnimation.setDuration(1000L);
			attentView.fadeAnimation.setFillAfter(true);
			attentView.fadeAnimation.setInterpolator(new LinearInterpolator());
		}
		// Cancel and reset rewind the shared animation so each run starts from opaque.
		attentView.fadeAnimation.cancel();
		attentView.fadeAnimation.reset();
		attentView.redPoint.setAnimation(attentView.fadeAnimation);
		attentView.redPoint.setVisibility(View.INVISIBLE);
	}
}

/*
 * Shows the control bar, or removes it from layout, when the task runs.
 */
package com.tencent.ads.view;

import android.view.View;

class AdViewFrameVisibilityRunnable implements Runnable {
	final AdView adView;

	private final boolean visible;

	AdViewFrameVisibilityRunnable(AdView adview, boolean show) {
		super();
		adView = adview;
		visible = show;
	}

	public void run() {
		if (adView.controlBar != null) {
			// GONE rather than INVISIBLE, so the hidden bar takes no layout space.
			if (visible)
				adView.controlBar.setVisibility(View.VISIBLE);
			else
				adView.controlBar.setVisibility(View.GONE);
		}
	}
}

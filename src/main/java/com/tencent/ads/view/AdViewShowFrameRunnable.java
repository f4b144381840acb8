/*
 * Makes the control bar visible if it exists and isShown returns false.
 */
package com.tencent.ads.view;

import android.view.View;

class AdViewShowFrameRunnable implements Runnable {
	final AdView adView;

	AdViewShowFrameRunnable(AdView adview) {
		super();
		adView = adview;
	}

	public void run() {
		// isShown is also false when an ancestor is hidden; in that case the bar's own visibility
		// is set anyway.
		if (adView.controlBar != null && !adView.controlBar.isShown()) {
			adView.controlBar.setVisibility(View.VISIBLE);
		}
	}
}

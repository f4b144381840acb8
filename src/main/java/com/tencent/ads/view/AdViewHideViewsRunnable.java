/*
 * Removes the sound button and the loading view from layout; both fields must be set before this
 * task runs.
 */
package com.tencent.ads.view;

import android.view.View;

class AdViewHideViewsRunnable implements Runnable {
	final AdView adView;

	AdViewHideViewsRunnable(AdView adview) {
		super();
		adView = adview;
	}

	public void run() {
		adView.soundButton.setVisibility(View.GONE);
		adView.loadingView.setVisibility(View.GONE);
	}
}

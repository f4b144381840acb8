package com.tencent.ads.view;

import android.view.View;

/** Before the ad selector shows: the loading view and sound button give way to it. */
class SelectorPrepareRunnable implements Runnable {
	final AdView adView;

	SelectorPrepareRunnable(AdView adview) {
		adView = adview;
	}

	public void run() {
		adView.loadingView.setVisibility(View.GONE);
		adView.soundButton.setVisibility(View.GONE);
	}
}

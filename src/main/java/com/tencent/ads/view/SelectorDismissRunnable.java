package com.tencent.ads.view;

import android.view.View;

/** When the ad selector goes: the chosen ad loads, and the sound button comes back. */
class SelectorDismissRunnable implements Runnable {
	final AdView adView;

	SelectorDismissRunnable(AdView adview) {
		adView = adview;
	}

	public void run() {
		adView.loadingView.setVisibility(View.VISIBLE);
		adView.soundButton.setVisibility(View.VISIBLE);
	}
}

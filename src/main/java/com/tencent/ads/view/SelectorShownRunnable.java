package com.tencent.ads.view;

/** Once the ad selector is up, its bar is laid out above the ad. */
class SelectorShownRunnable implements Runnable {
	final AdView adView;

	SelectorShownRunnable(AdView adview) {
		adView = adview;
	}

	public void run() {
		if (adView.selectorBar != null) {
			adView.selectorBar.bringToFront();
		}
	}
}

package com.tencent.ads.view;

class AdViewHideViewsRunnable implements Runnable {
	final AdView adView;

	AdViewHideViewsRunnable(AdView adview) {
		super();
		adView = adview;
	}

	public void run() {
		adView.soundButton.setVisibility(8);
		adView.loadingView.setVisibility(8);
	}
}

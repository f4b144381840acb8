package com.tencent.ads.view;

class AdViewLoadUrlRunnable implements Runnable {
	final AdView adView;

	private final String url;

	AdViewLoadUrlRunnable(AdView adview, String s) {
		super();
		adView = adview;
		url = s;
	}

	public void run() {
		adView.openLandingPage(url, false);
	}
}

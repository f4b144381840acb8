/*
 * Opens the given URL as a landing page when run, passing false as the second argument.
 */
package com.tencent.ads.view;

class AdViewLoadUrlRunnable implements Runnable {
	final AdView adView;

	private final String url;

	AdViewLoadUrlRunnable(AdView adview, String landingUrl) {
		super();
		adView = adview;
		url = landingUrl;
	}

	public void run() {
		adView.openLandingPage(url, false);
	}
}

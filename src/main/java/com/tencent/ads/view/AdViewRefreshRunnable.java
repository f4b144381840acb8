/*
 * Destroys the rich media view when run, through the AdView's destroyRichMedia.
 */
package com.tencent.ads.view;

class AdViewRefreshRunnable implements Runnable {
	final AdView adView;

	AdViewRefreshRunnable(AdView adview) {
		super();
		adView = adview;
	}

	public void run() {
		adView.destroyRichMedia();
	}
}

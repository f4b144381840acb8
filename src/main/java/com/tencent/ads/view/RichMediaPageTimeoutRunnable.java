package com.tencent.ads.view;

/** A mode 5 rich media page still open 15 s after it loaded is destroyed, which ends that ad. */
class RichMediaPageTimeoutRunnable implements Runnable {
	final AdView adView;

	RichMediaPageTimeoutRunnable(AdView adview) {
		adView = adview;
	}

	public void run() {
		if (adView.richMediaView != null) {
			adView.destroyRichMedia();
		}
	}
}

/*
 * Passes landing-page lifecycle events to the AdView: shown and closed events go to the host
 * listener, closing goes to handlePauseAdReturn, and closed also goes to the rich media view.
 */
package com.tencent.ads.view;

class AdViewLandingCallback implements AdPageListener {
	final AdView adView;

	AdViewLandingCallback(AdView adview) {
		super();
		adView = adview;
	}

	public void onPageClosed() {
		if (adView.adListener != null)
			adView.adListener.onLandingViewClosed();
		if (adView.richMediaView != null)
			adView.richMediaView.onLandingPageClosed();
	}

	/**
	 * Fires before onPageClosed, and unlike the other callbacks it calls AdView without a null
	 * check.
	 */
	public void onPageClosing() {
		adView.handlePauseAdReturn();
	}

	public void onPageShown() {
		if (adView.adListener != null)
			adView.adListener.onLandingViewPresented();
	}
}

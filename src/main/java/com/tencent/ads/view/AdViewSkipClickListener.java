/*
 * Handles the skip button in two ways, depending on whether skipping is enabled for this ad.
 */
package com.tencent.ads.view;

import android.view.View;

class AdViewSkipClickListener implements android.view.View.OnClickListener {
	final AdView adView;

	AdViewSkipClickListener(AdView adview) {
		super();
		adView = adview;
	}

	public void onClick(View view) {
		// When skipping is enabled, clicks before countdownFinished do nothing; after it, the
		// close and the played time go into the report before the forced skip fires.
		if (adView.skipEnabled) {
			if (adView.countdownFinished) {
				adView.adReport.trueView.userClose = true;
				adView.adReport.trueView.playDuration = adView.currentPlayedMs;
				adView.fireForceSkipAd();
			}
		} else {
			// When skipping is not enabled, the click is handed to fireSkipAdClicked.
			adView.fireSkipAdClicked();
		}
	}
}

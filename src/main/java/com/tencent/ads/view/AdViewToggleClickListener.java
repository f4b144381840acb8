/*
 * Closes the ad on click through closeAd.
 */
package com.tencent.ads.view;

import android.view.View;

class AdViewToggleClickListener implements android.view.View.OnClickListener {
	final AdView adView;

	AdViewToggleClickListener(AdView adview) {
		super();
		adView = adview;
	}

	public void onClick(View view) {
		adView.closeAd();
	}
}

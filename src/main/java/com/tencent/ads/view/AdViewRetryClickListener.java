/*
 * Sends a retry click to fireWarnerTipClick.
 */
package com.tencent.ads.view;

import android.view.View;

class AdViewRetryClickListener implements android.view.View.OnClickListener {
	final AdView adView;

	AdViewRetryClickListener(AdView adview) {
		super();
		adView = adview;
	}

	public void onClick(View view) {
		adView.fireWarnerTipClick();
	}
}

/*
 * Passes play-area clicks to handleClick, but only when the ad mode is 1 or 3.
 */
package com.tencent.ads.view;

import android.view.View;

class AdViewPlayClickListener implements android.view.View.OnClickListener {
	final AdView adView;

	AdViewPlayClickListener(AdView adview) {
		super();
		adView = adview;
	}

	public void onClick(View view) {
		if (adView.adMode == 1 || adView.adMode == 3)
			adView.handleClick();
	}
}

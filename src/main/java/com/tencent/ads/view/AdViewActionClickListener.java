/*
 * Sends any click on its view to the AdView's handleClick, with no checks of its own.
 */
package com.tencent.ads.view;

import android.view.View;

class AdViewActionClickListener implements android.view.View.OnClickListener {
	final AdView adView;

	AdViewActionClickListener(AdView adview) {
		super();
		adView = adview;
	}

	public void onClick(View view) {
		adView.handleClick();
	}
}

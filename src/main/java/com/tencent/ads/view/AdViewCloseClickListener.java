/*
 * Handles a close click by marking the selector report as weekSelect and then applying the default
 * option.
 */
package com.tencent.ads.view;

import android.view.View;

class AdViewCloseClickListener implements android.view.View.OnClickListener {
	final AdView adView;

	AdViewCloseClickListener(AdView adview) {
		super();
		adView = adview;
	}

	public void onClick(View view) {
		// The flag is set before selectDefaultOption runs, so that call can already see it.
		adView.adReport.selector.weekSelect = true;
		adView.selectDefaultOption();
	}
}

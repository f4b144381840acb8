package com.tencent.ads.view;

import android.view.View;

class AdViewToggleClickListener implements android.view.View.OnClickListener {
	final AdView $this;

	AdViewToggleClickListener(AdView adview) {
		super();
		$this = adview;
	}

	public void onClick(View view) {
		$this.closeAd();
	}
}

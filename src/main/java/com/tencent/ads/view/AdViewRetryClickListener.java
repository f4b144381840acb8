package com.tencent.ads.view;

import android.view.View;

class AdViewRetryClickListener implements android.view.View.OnClickListener {
	final AdView $this;

	AdViewRetryClickListener(AdView adview) {
		super();
		$this = adview;
	}

	public void onClick(View view) {
		$this.fireWarnerTipClick();
	}
}

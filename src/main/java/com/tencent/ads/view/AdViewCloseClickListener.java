package com.tencent.ads.view;

import android.view.View;

class AdViewCloseClickListener implements android.view.View.OnClickListener {
	final AdView $this;

	AdViewCloseClickListener(AdView adview) {
		super();
		$this = adview;
	}

	public void onClick(View view) {
		$this.adReport.selector.weekSelect = true;
		$this.selectDefaultOption();
	}
}

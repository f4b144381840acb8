package com.tencent.ads.view;

import android.view.View;

class AdViewActionClickListener implements android.view.View.OnClickListener {
	final AdView $this;

	AdViewActionClickListener(AdView adview) {
		super();
		$this = adview;
	}

	public void onClick(View view) {
		$this.handleClick();
	}
}

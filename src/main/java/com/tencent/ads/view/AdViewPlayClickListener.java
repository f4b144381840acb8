package com.tencent.ads.view;

import android.view.View;

class AdViewPlayClickListener implements android.view.View.OnClickListener {
	final AdView $this;

	AdViewPlayClickListener(AdView adview) {
		super();
		$this = adview;
	}

	public void onClick(View view) {
		if ($this.adMode == 1 || $this.adMode == 3)
			$this.handleClick();
	}
}

package com.tencent.ads.view;

import android.view.View;

class AdViewShowFrameRunnable implements Runnable {
	final AdView $this;

	AdViewShowFrameRunnable(AdView adview) {
		super();
		$this = adview;
	}

	public void run() {
		if ($this.controlBar != null && !$this.controlBar.isShown()) {
			$this.controlBar.setVisibility(View.VISIBLE);
		}
	}
}

package com.tencent.ads.view;

import android.view.View;

class AdViewFrameVisibilityRunnable implements Runnable {
	final AdView $this;

	private final boolean visible;

	AdViewFrameVisibilityRunnable(AdView adview, boolean flag) {
		super();
		$this = adview;
		visible = flag;
	}

	public void run() {
		if ($this.controlBar != null) {
			if (visible)
				$this.controlBar.setVisibility(View.VISIBLE);
			else
				$this.controlBar.setVisibility(View.GONE);
		}
	}
}

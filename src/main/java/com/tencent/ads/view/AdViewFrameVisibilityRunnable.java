package com.tencent.ads.view;

import android.view.View;

class AdViewFrameVisibilityRunnable implements Runnable {
	final AdView adView;

	private final boolean visible;

	AdViewFrameVisibilityRunnable(AdView adview, boolean flag) {
		super();
		adView = adview;
		visible = flag;
	}

	public void run() {
		if (adView.controlBar != null) {
			if (visible)
				adView.controlBar.setVisibility(View.VISIBLE);
			else
				adView.controlBar.setVisibility(View.GONE);
		}
	}
}

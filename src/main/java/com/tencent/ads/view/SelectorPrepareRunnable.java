package com.tencent.ads.view;

import android.view.View;

/** Before the ad selector shows: the loading view and sound button give way to it. */
class SelectorPrepareRunnable implements Runnable {
	final AdView $this;

	SelectorPrepareRunnable(AdView adview) {
		$this = adview;
	}

	public void run() {
		$this.loadingView.setVisibility(View.GONE);
		$this.soundButton.setVisibility(View.GONE);
	}
}

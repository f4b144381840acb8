package com.tencent.ads.view;

import android.view.View;

/** When the ad selector goes: the chosen ad loads, and the sound button comes back. */
class SelectorDismissRunnable implements Runnable {
	final AdView $this;

	SelectorDismissRunnable(AdView adview) {
		$this = adview;
	}

	public void run() {
		$this.loadingView.setVisibility(View.VISIBLE);
		$this.soundButton.setVisibility(View.VISIBLE);
	}
}

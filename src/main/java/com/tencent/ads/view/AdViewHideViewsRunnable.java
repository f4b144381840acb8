package com.tencent.ads.view;

class AdViewHideViewsRunnable implements Runnable {
	final AdView $this;

	AdViewHideViewsRunnable(AdView adview) {
		super();
		$this = adview;
	}

	public void run() {
		$this.soundButton.setVisibility(8);
		$this.loadingView.setVisibility(8);
	}
}

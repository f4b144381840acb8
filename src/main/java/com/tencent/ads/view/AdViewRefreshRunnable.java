package com.tencent.ads.view;

class AdViewRefreshRunnable implements Runnable {
	final AdView $this;

	AdViewRefreshRunnable(AdView adview) {
		super();
		$this = adview;
	}

	public void run() {
		$this.destroyRichMedia();
	}
}

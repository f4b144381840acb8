package com.tencent.ads.view;

class AdViewLoadUrlRunnable implements Runnable {
	final AdView $this;

	private final String url;

	AdViewLoadUrlRunnable(AdView adview, String s) {
		super();
		$this = adview;
		url = s;
	}

	public void run() {
		$this.openLandingPage(url, false);
	}
}

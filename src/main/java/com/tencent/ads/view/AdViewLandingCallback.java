package com.tencent.ads.view;

class AdViewLandingCallback implements AdPageListener {
	final AdView $this;

	AdViewLandingCallback(AdView adview) {
		super();
		$this = adview;
	}

	public void onPageClosed() {
		if ($this.adListener != null)
			$this.adListener.onLandingViewClosed();
		if ($this.richMediaView != null)
			$this.richMediaView.onLandingPageClosed();
	}

	public void onPageClosing() {
		$this.handlePauseAdReturn();
	}

	public void onPageShown() {
		if ($this.adListener != null)
			$this.adListener.onLandingViewPresented();
	}
}

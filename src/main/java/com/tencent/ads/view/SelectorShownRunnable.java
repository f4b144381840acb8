package com.tencent.ads.view;

/** Once the ad selector is up, its bar is laid out above the ad. */
class SelectorShownRunnable implements Runnable {
	final AdView $this;

	SelectorShownRunnable(AdView adview) {
		$this = adview;
	}

	public void run() {
		if ($this.selectorBar != null) {
			$this.selectorBar.bringToFront();
		}
	}
}

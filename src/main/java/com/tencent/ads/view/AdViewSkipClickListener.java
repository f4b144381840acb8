package com.tencent.ads.view;

import android.view.View;

class AdViewSkipClickListener implements android.view.View.OnClickListener {
	final AdView $this;

	AdViewSkipClickListener(AdView adview) {
		super();
		$this = adview;
	}

	public void onClick(View view) {
		if ($this.skipEnabled) {
			if ($this.countdownFinished) {
				$this.adReport.trueView.userClose = true;
				$this.adReport.trueView.playDuration = $this.currentPlayedMs;
				$this.fireForceSkipAd();
			}
		} else {
			$this.fireSkipAdClicked();
		}
	}
}

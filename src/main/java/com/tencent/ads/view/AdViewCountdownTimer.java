package com.tencent.ads.view;

import com.tencent.ads.service.AdConfig;

class AdViewCountdownTimer extends AdViewCountDownTask {
	final AdView adView;

	private long durationMs;

	private int lastSecondsLeft;

	private long elapsedMs;

	private long lastTick;

	AdViewCountdownTimer(AdView adview, long l) {
		super(adview);
		adView = adview;
		durationMs = l;
		lastSecondsLeft = AdConfig.getInstance().getAdSelectorDuration();
		elapsedMs = 0L;
	}

	protected void onStart() {
		elapsedMs = 0L;
		lastTick = System.currentTimeMillis();
	}

	protected void onTick() {
		long l = System.currentTimeMillis();
		if (adView.appInForeground) {
			// paused: only move the reference time forward
			lastTick = l;
		} else {
			elapsedMs = elapsedMs + (l - lastTick);
			lastTick = l;
			long l1 = durationMs - elapsedMs;
			int i = (int) (0.10000000000000001D + Math.ceil((double) l1 / 1000D));
			if (i < lastSecondsLeft) {
				adView.selectorBar.postCountdown(i);
				lastSecondsLeft = i;
			}
			if (l1 <= 0L) {
				adView.selectAdOption(0, true);
			}
		}
	}
}

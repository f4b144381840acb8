package com.tencent.ads.view;

import com.tencent.ads.service.AdConfig;

/**
 * Counts down the ad selector by adding wall-clock time between ticks and posting whole seconds
 * left to the selector bar, then selects option 0 once the duration has passed.
 */
class AdViewCountdownTimer extends AdViewCountDownTask {
	final AdView adView;

	private long durationMs;

	/**
	 * Starts at the configured selector duration, so a post happens only when the seconds left
	 * fall strictly below it.
	 */
	private int lastSecondsLeft;

	private long elapsedMs;

	private long lastTick;

	AdViewCountdownTimer(AdView adview, long duration) {
		super(adview);
		adView = adview;
		durationMs = duration;
		lastSecondsLeft = AdConfig.getInstance().getAdSelectorDuration();
		elapsedMs = 0L;
	}

	protected void onStart() {
		elapsedMs = 0L;
		lastTick = System.currentTimeMillis();
	}

	/**
	 * While appInForeground is true, elapsed time does not grow; lastTick still moves forward, so
	 * the paused interval is never counted later.
	 */
	protected void onTick() {
		long now = System.currentTimeMillis();
		if (adView.appInForeground) {
			// paused: only move the reference time forward
			lastTick = now;
		} else {
			elapsedMs = elapsedMs + (now - lastTick);
			lastTick = now;
			long remainingMs = durationMs - elapsedMs;
			// The value is rounded up to whole seconds: 2300 ms gives ceil(2.3) = 3, and 3.1
			// truncates to 3; a remaining of -1500 ms gives ceil(-1.5) = -1, and -0.9 truncates to
			// 0.
			int secondsLeft = (int) (0.10000000000000001D + Math.ceil((double) remainingMs / 1000D));
			if (secondsLeft < lastSecondsLeft) {
				adView.selectorBar.postCountdown(secondsLeft);
				lastSecondsLeft = secondsLeft;
			}
			// The check runs on every tick after time is up, not once.
			if (remainingMs <= 0L) {
				adView.selectAdOption(0, true);
			}
		}
	}
}

/*
 * Tracks playback of a sequence of ads by polling the host player's position every 100 ms. Each
 * tick marks the ad as started or played, moves the current ad index when the position passes the
 * next ad's start offset, records each newly reached ad id once, updates the countdown, and sends
 * a ping with the position inside the current ad.
 */
package com.tencent.ads.view;

import com.tencent.ads.service.PingHelper;
import com.tencent.ads.utility.AdLog;

class AdViewPlaybackRunnable extends AdViewCountDownTask {
	final AdView adView;

	private int totalDuration;

	AdViewPlaybackRunnable(AdView adview) {
		super(adview);
		adView = adview;
	}

	/**
	 * The total is the start offset reported for an index equal to the ad count, and it is 0 when
	 * there is no response or no ads array; with a total of 0, no tick passes the range check.
	 */
	protected void onStart() {
		AdLog.v("CountDownRunnable started");
		int total = 0;
		if (adView.adResponse != null && adView.adResponse.getAds() != null) {
			total = adView.getAdStartOffset(adView.adResponse.getAds().length);
		}
		totalDuration = total;
		AdLog.d("AdView", (new StringBuilder("Total duration:"))
				.append(total).toString());
	}

	protected void onTick() {
		// Ticks are skipped until the view is prepared and both the listener and the response are
		// set.
		if (!adView.prepared || adView.adListener == null
				|| adView.adResponse == null) {
			AdLog.d((new StringBuilder(String.valueOf(adView.prepared)))
					.append(" ").append(adView.adListener)
					.append(adView.adResponse).toString());
			return;
		}
		int position = adView.adListener.reportPlayPosition();
		adView.currentPlayedMs = position;
		// Positions of 0 or less, or past the total, change nothing.
		if (position > 0 && position <= totalDuration) {
			// adStarted is set only on the first played tick while the index is still 0.
			if (!adView.adPlayed && adView.currentIndex == 0) {
				adView.adStarted = true;
			}
			adView.adPlayed = true;
			int nextAdStart = adView.getAdStartOffset(1 + adView.currentIndex);
			int nextIndex = 1 + adView.currentIndex;
			// Within 10 of the end, the rich media view is destroyed; for example, with a total of
			// 5000, a position of 4990 triggers this.
			if (position + 10 >= totalDuration) {
				AdLog.d("MraidAdView",
						(new StringBuilder("Last roll with position:"))
								.append(position).toString());
				if (adView.richMediaView != null) {
					adView.richMediaView.destroy();
					adView.richMediaView = null;
				}
			}
			// The index moves forward by at most one per tick: with nextAdStart 1500 and position
			// 1600, index 0 becomes 1 if at least two ads exist.
			if (position > nextAdStart
					&& nextIndex < adView.adResponse.getAds().length) {
				adView.setCurrentAdIndex(nextIndex);
			}
			// lastIndex only increases, so each ad id is appended once even across repeated ticks.
			if (adView.lastIndex < adView.currentIndex) {
				adView.adReport
						.appendOid(String.valueOf(adView.adResponse.getAds()[adView.currentIndex].getAdId()));
				adView.lastIndex = adView.currentIndex;
			}
			// With a current ad that starts at 1500 and a position of 1600, the position inside
			// the ad is 100.
			int positionInAd = position - adView.getAdStartOffset(adView.currentIndex);
			adView.updateCountdown(position);
			PingHelper.handlePing(adView.requestInfo,
					adView.currentIndex, positionInAd, false, false);
		}
	}
}

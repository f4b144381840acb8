package com.tencent.ads.view;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.service.PingHelper;
import com.tencent.ads.utility.AdLog;

class AdViewPlaybackRunnable extends AdViewCountDownTask {
	final AdView adView;

	private int totalDuration;

	AdViewPlaybackRunnable(AdView adview) {
		super(adview);
		adView = adview;
	}

	protected void onStart() {
		AdLog.v("CountDownRunnable started");
		int i = 0;
		if (adView.adResponse != null && adView.adResponse.getAds() != null) {
			i = adView.getAdStartOffset(adView.adResponse.getAds().length);
		}
		totalDuration = i;
		AdLog.d("AdView", (new StringBuilder("Total duration:"))
				.append(i).toString());
	}

	protected void onTick() {
		if (!adView.prepared || adView.adListener == null
				|| adView.adResponse == null) {
			AdLog.d((new StringBuilder(String.valueOf(adView.prepared)))
					.append(" ").append(adView.adListener)
					.append(adView.adResponse).toString());
			return;
		}
		int i = adView.adListener.reportPlayPosition();
		adView.currentPlayedMs = i;
		if (i > 0 && i <= totalDuration) {
			if (!adView.adPlayed && adView.currentIndex == 0) {
				adView.adStarted = true;
			}
			adView.adPlayed = true;
			int j = adView.getAdStartOffset(1 + adView.currentIndex);
			int k = 1 + adView.currentIndex;
			if (i + 10 >= totalDuration) {
				AdLog.d("MraidAdView",
						(new StringBuilder("Last roll with position:"))
								.append(i).toString());
				if (adView.richMediaView != null) {
					adView.richMediaView.destroy();
					adView.richMediaView = null;
				}
			}
			if (i > j
					&& k < adView.adResponse.getAds().length) {
				adView.setCurrentAdIndex(k);
			}
			if (adView.lastIndex < adView.currentIndex) {
				AdView adview = adView;
				AdItem as[] = adView.adResponse.getAds();
				int l = adView.currentIndex;
				adview.adReport
						.appendOid(String.valueOf(as[l].getAdId()));
				adView.lastIndex = adView.currentIndex;
			}
			int i1 = i - adView.getAdStartOffset(adView.currentIndex);
			adView.updateCountdown(i);
			PingHelper.handlePing(adView.requestInfo,
					adView.currentIndex, i1, false, false);
		}
	}
}

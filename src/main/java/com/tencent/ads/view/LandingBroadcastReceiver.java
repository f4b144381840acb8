/*
 * Reacts to landing-page broadcasts by notify type: closing returns from the pause ad, quality
 * adds an AdQuality sample to the matching play stats, and closed tells the host listener and the
 * rich media view.
 */
package com.tencent.ads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.tencent.ads.plugin.BaseMraidAdView.ActiveType;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.utility.AdUtils;

class LandingBroadcastReceiver extends BroadcastReceiver {
	final AdView adView;

	LandingBroadcastReceiver(AdView adview) {
		super();
		adView = adview;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent != null
				&& "landing_broadcast_action".equalsIgnoreCase(intent
						.getAction())) {
			// A missing type reads as -1, which matches no case, so the broadcast is ignored.
			int notifyType = intent.getIntExtra("landing_broadcast_notify_type", -1);
			switch (notifyType) {
			case AdLandingView.BROADCAST_TYPE_CLOSING:
				adView.handlePauseAdReturn();
				break;

			case AdLandingView.BROADCAST_TYPE_QUALITY:
				Parcelable parcelable = intent
						.getParcelableExtra("landing_broadcast_quality");
				// The sample is used only when playStats is not empty and the extra really is an
				// AdQuality.
				if (!AdUtils.isEmpty(adView.playStats)
						&& (parcelable instanceof AdQuality)) {
					AdQuality quality = (AdQuality) parcelable;
					// adType is used as an index into playStats, so it must be between 0 and
					// length - 1; out-of-range samples are dropped.
					if (quality.adType >= 0
							&& quality.adType < adView.playStats.length) {
						adView.playStats[quality.adType]
								.addQuality(quality);
					}
				}
				break;

			// The rich media view is told the app became active again, with the landing-page type.
			case AdLandingView.BROADCAST_TYPE_CLOSED:
				if (adView.adListener != null) {
					adView.adListener.onLandingViewClosed();
				}
				if (adView.richMediaView != null) {
					adView.richMediaView
							.onApplicationBecomeActive(ActiveType.LANDING_PAGE);
				}
				break;
			}
		}
	}
}

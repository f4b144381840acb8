package com.tencent.ads.view;

import com.tencent.ads.service.AdListener;
import com.tencent.ads.service.AdLoader;
import com.tencent.ads.service.AdResponse;

/**
 * Hands an ad view's request result back to it: the response is played, an error is reported
 * as the view's failure. Results of a cancelled loader are dropped.
 */
class AdRequestCallback implements AdListener {
	private final AdView owner;
	private final AdLoader loader;

	AdRequestCallback(AdView owner, AdLoader loader) {
		this.owner = owner;
		this.loader = loader;
	}

	@Override
	public void onAdLoaded(AdResponse response) {
		if (!loader.isCanceled()) {
			owner.handleAdResponse(response);
		}
	}

	@Override
	public void onAdError(AdErrorCode error) {
		if (!loader.isCanceled()) {
			owner.lastError = error;
			owner.fireFailedEvent();
		}
	}
}

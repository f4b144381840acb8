/*
 * Declares the calls an ad view makes back to the host player: failures, skip and click events,
 * landing-page lifecycle, received ads and break times, and position queries. Of these,
 * reportPlayPosition is polled on every tick of AdViewPlaybackRunnable to drive ad-index and
 * countdown updates.
 */
package com.tencent.ads.view;

import com.tencent.ads.data.AdVideoItem;

import java.util.List;

public interface AdPlayerCallback {
	int getDevice();

	void onFailed(AdErrorCode errorCode);

	void onForceSkipAd();

	void onFullScreenClicked();

	void onGetBreaktime(List<Integer> list);

	void onGetIvbBreaktime(List<Integer> list);

	void onIvbDestoryed();

	void onLandingViewClosed();

	void onLandingViewPresented();

	void onLandingViewWillPresent();

	void onPauseAdApplied();

	void onReceiveAd(AdVideoItem videoItems[], int mode);

	void onReceiveAdSelector(int i);

	void onResumeAdApplied();

	void onReturnClicked();

	void onSkipAdClicked();

	void onWarnerTipClick();

	/**
	 * The returned value is stored as the view's currentPlayedMs and compared against the total ad
	 * duration, so it must use the same units as getAdStartOffset.
	 */
	int reportPlayPosition();
}

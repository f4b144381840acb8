/*
 * Callback contract that BaseMraidAdView keeps in mRichMediaAdView and that MraidAdViewFactory
 * passes to the reflectively built view. It mixes void notifications with queries such as
 * getParams, getUserKey and getVideoPlayedProgress.
 */
package com.tencent.ads.plugin;

public interface RichMediaCallback {

	public void onH5StageReady();

	public void viewMore(String target);

	public void richMediaViewPing();

	public String getParams();

	public void onH5SkipAd();

	public void cancelSplashAdCountdown();

	public void getUrlsForVids(String[] aids, String ricMedialCallBack);

	public void onRichMediaPageLoaded();

	public void removeRichAd();

	public void setObjectViewable(int position_space, boolean bViewable);

	public String getUserKey();

	void resume();

	void pause();

	float getVideoPlayedProgress();
}

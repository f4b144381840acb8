/*
 * Contract for the ad service entry points: initialising, preloading, requesting ad info, showing
 * an ad with or without a first-ad flag, and registering or removing AdServiceListener callbacks.
 */
package com.tencent.ads.view;

import android.app.Activity;

public interface AdServiceApi {

	public void initAd(String partner, String mode, Activity activity);

	public void preloadAd(Activity ctx, String typeId, String vid, String category, String uin,
			AdServiceListener listener);

	public String requestAdInfo(Activity ctx, AdServiceListener listener);
	
	public void showAd(Activity ctx, String vid, String category, String uin, String subCategory,
			AdServiceListener listener);
	
	public void showAdWithFlag(Activity ctx, String vid, String category, String uin, String subCategory,
			boolean isFirstAd,AdServiceListener listener);

	public void addListener(AdServiceListener listener);

	public void removeListener(AdServiceListener listener);

}

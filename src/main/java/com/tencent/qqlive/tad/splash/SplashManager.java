/*
 * Holds one splash ad between two calls: needShowSplash loads it from TadManager and reports
 * whether it has an order. getAndShowAdView then builds a SplashAdView only if the ad is valid,
 * and clears the held ad. A second call returns null until needShowSplash runs again.
 */
package com.tencent.qqlive.tad.splash;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.tad.data.SplashAdLoader;
import com.tencent.qqlive.tad.manager.TadManager;
import com.tencent.qqlive.tad.utils.TLog;

public final class SplashManager {
	public interface OnSplashAdShowListener {
		void onJump();

		void onEnd();
	}

	private static SplashAdLoader splashAd = null;

	private SplashManager() {
	}

	public static boolean needShowSplash() {
		splashAd = TadManager.getSplashAd();
		TLog.d("needShowSplash:" + splashAd);
		return splashAd != null && splashAd.getOrder() != null;
	}

	public static View getAndShowAdView(Context context, OnSplashAdShowListener listener) {
		View view = null;
		if (splashAd != null && splashAd.isValidSpalsh()) {
			view = new SplashAdView(context, splashAd, listener);
			splashAd = null;
		}
		return view;
	}

}

/*
 * Passes screen on, unlock and screen off broadcasts to the rich media view as active or inactive
 * events.
 */
package com.tencent.ads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.ads.plugin.BaseMraidAdView.ActiveType;
import com.tencent.ads.utility.AdLog;

class ScreenStateReceiver extends BroadcastReceiver {
	private String action;

	final AdView adView;

	ScreenStateReceiver(AdView adview) {
		adView = adview;
		action = null;
	}

	public void onReceive(Context context, Intent intent) {
		// The action is kept in a field, so it holds the most recent broadcast's action; a null
		// intent would throw here.
		action = intent.getAction();
		AdLog.d("MraidAdView", (new StringBuilder("screen received:"))
				.append(action).toString());
		// Screen on and unlock each report a different active type.
		if ("android.intent.action.SCREEN_ON".equals(action)) {
			if (adView.richMediaView != null) {
				adView.richMediaView
						.onApplicationBecomeActive(ActiveType.SCREEN_LIGTH);
			}
		} else if ("android.intent.action.USER_PRESENT".equals(action)) {
			if (adView.richMediaView != null) {
				adView.richMediaView
						.onApplicationBecomeActive(ActiveType.SCREEN_LOCK);
			}
		} else if ("android.intent.action.SCREEN_OFF".equals(action)
				&& adView.richMediaView != null) {
			adView.richMediaView
					.onApplicationResignActive(ActiveType.SCREEN_LIGTH);
			adView.richMediaView
					.onApplicationResignActive(ActiveType.SCREEN_LOCK);
		}
	}

}

/*
 * Records when a dialog is shown. Each time it appears, the current time in milliseconds is passed
 * to StarThemeManager.saveLastRecommendTime for the given activity.
 */
package com.tencent.qqlive.ona.startheme;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityShowListener implements DialogInterface.OnShowListener {
	final Activity activity;
	
	ActivityShowListener(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onShow(DialogInterface dialog) {
		StarThemeManager.saveLastRecommendTime(activity, System.currentTimeMillis());
	}

}

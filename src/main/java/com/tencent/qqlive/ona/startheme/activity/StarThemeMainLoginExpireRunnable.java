/*
 * Closes the main star theme screen with result 1, after unregistering its login listener, when
 * the current theme is not the default and the activity has no star theme id.
 */
package com.tencent.qqlive.ona.startheme.activity;

import android.text.TextUtils;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.startheme.StarThemeManager;

class StarThemeMainLoginExpireRunnable implements Runnable {

	private StarThemeMainActivity activity;

	StarThemeMainLoginExpireRunnable(StarThemeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!StarThemeManager.getInstance().isDefaultTheme() && TextUtils.isEmpty(activity.starThemeId)) {
			activity.setResult(1);
			LoginManager.getInstance().removeLoginListener(activity.loginListener);
			activity.finish();
		}
	}

}

/*
 * The activity field is package-visible so that the posted StarThemeMainSettingRunnable can reach
 * the selected data and the pay-type handling through this listener.
 */
package com.tencent.qqlive.ona.startheme.activity;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;

/**
 * After a successful login, setting continues on mainHandler. A successful logout reloads the
 * adapter.
 */
class StarThemeMainLoginListener implements LoginListener {

	final StarThemeMainActivity activity;
	
	StarThemeMainLoginListener(StarThemeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginFinish(boolean success, int loginSource, int errorCode, String errorMsg) {
		if (success && errorCode == 0) {
			activity.mainHandler.post(new StarThemeMainSettingRunnable(this));
		}
	}

	@Override
	public void onLogoutFinish(boolean success, int loginSource, int errorCode) {
		if (success && errorCode == 0) {
			activity.adapter.reload();
		}
	}

	@Override
	public void onLoginCancel(boolean isCancel, int loginSource) {
		// Only a cancelled login unregisters this listener here; the success and logout paths
		// leave it registered.
		LoginManager.getInstance().removeLoginListener(this);
	}

}

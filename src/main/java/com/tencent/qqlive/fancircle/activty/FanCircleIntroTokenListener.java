/*
 * Token refresh listener for the introduction page. Its three login callbacks are empty.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.component.login.RefreshTokenListener;

class FanCircleIntroTokenListener implements RefreshTokenListener {
	final FanCircleIntroductionActivity activity;
	
	FanCircleIntroTokenListener(FanCircleIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginCancel(boolean arg0, int arg1) {

	}

	@Override
	public void onLoginFinish(boolean arg0, int arg1, int arg2, String arg3) {

	}

	@Override
	public void onLogoutFinish(boolean arg0, int arg1, int arg2) {

	}

	@Override
	public void onRefreshTokenFinish(boolean result, int definition, int from) {
		// A failed refresh does nothing. With from equal to 0, the introduction is loaded again.
		// Any other value retries the pending action through circleManager.
		if (result) {
			if (from == 0) {
				activity.circleManager.loadIntroduction();
			} else {
				activity.circleManager.retryPendingAction();
			}
		}
	}

}

/*
 * Login callback for the introduction page. Only onLoginFinish acts, and the cancel and logout
 * callbacks do nothing.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;

/**
 * Description  : 判断是否登录成功加入或者退出粉丝圈
 * 
 */
class FanCircleIntroLoginListener implements LoginListener {
	final FanCircleIntroductionActivity activity;
	
	FanCircleIntroLoginListener(FanCircleIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginCancel(boolean arg0, int arg1) {
	}

	@Override
	public void onLoginFinish(boolean result, int from, int error, String errorMsg) {
		// On a successful login: releases memory, repeats the request and reports the join or
		// quit.
		if (result && error == 0) {
			activity.releaseMemory();
			activity.circleManager.retryPendingAction();
			activity.reportJoinOrQuit();
		}
		// When from is 1, the activity's loginCallback is registered with LoginManager, whether or
		// not the login succeeded.
		if (from == 1) {
			LoginManager.getInstance().addLoginListener(activity.loginCallback);
		}
	}

	@Override
	public void onLogoutFinish(boolean arg0, int arg1, int arg2) {
	}

    
    
}

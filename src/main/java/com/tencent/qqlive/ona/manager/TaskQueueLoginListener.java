/*
 * Forwards LoginManager results to TaskQueueManager. A login with errCode 0 rebinds user-bound
 * queues to the current vuserId, a logout with errCode 0 unbinds them, and a cancel is only
 * logged. TaskQueueManager.ensureLoginListener creates and registers the one instance.
 */
package com.tencent.qqlive.ona.manager;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.utils.AppLog;

final class TaskQueueLoginListener implements LoginListener {

	@Override
	public void onLoginFinish(boolean isSuccessful, int loginType,
			int errCode, String userData) {
		AppLog.info("TaskQueueManager",
				String.format("onLoginFinish(type=%d, err=%d) userToken=%s", loginType, errCode, LoginManager.getInstance().getVuserId()));
		
		// A failed login leaves the queues bound to whichever user they had.
		if(errCode==0) {
			TaskQueueManager.login(LoginManager.getInstance().getVuserId());
		}
	}

	@Override
	public void onLogoutFinish(boolean isSuccessful, int loginType, int errCode) {
		AppLog.info("TaskQueueManager",
				String.format("onLogoutFinish(type=%d, err=%d) userToken=%s", loginType, errCode, LoginManager.getInstance().getVuserId()));
		
		if(errCode==0) {
			TaskQueueManager.logout();
		}
	}

	@Override
	public void onLoginCancel(boolean isSuccessful, int loginType) {
		AppLog.info("TaskQueueManager",
				String.format("onLogoutFinish(type=%d) userToken=%s", loginType, LoginManager.getInstance().getVuserId()));
		
	}
}

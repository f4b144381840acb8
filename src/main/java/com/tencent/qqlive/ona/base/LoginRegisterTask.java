/*
 * Registers AppInit's shared login listener with the login manager.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.component.login.LoginManager;

final class LoginRegisterTask
	implements Runnable {
	@Override
	public void run() {
		LoginManager.getInstance().addLoginListener(AppInit.loginCallback);
	}
}

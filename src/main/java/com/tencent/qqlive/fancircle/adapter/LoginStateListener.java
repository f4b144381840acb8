/*
 * Reacts to login results for a theme item: once a login finishes, whether or not it succeeded, it
 * opens the reply input on the item's loader; logout and cancel do nothing.
 */
package com.tencent.qqlive.fancircle.adapter;

import com.tencent.qqlive.component.login.LoginListener;

class LoginStateListener implements LoginListener {
	final ThemeDetailItemView themeView;
	
	LoginStateListener(ThemeDetailItemView themeItemView2) {
		themeView = themeItemView2;
	}

	@Override
	public void onLoginFinish(boolean flag, int loginType, int errCode, String errInfo) {
		themeView.callback.openReplyInput(false);
	}

	@Override
	public void onLogoutFinish(boolean flag, int loginType, int errCode) {
	}

	@Override
	public void onLoginCancel(boolean flag, int loginType) {
	}
}

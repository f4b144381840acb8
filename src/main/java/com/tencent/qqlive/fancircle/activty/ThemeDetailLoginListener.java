/*
 * Login listener for the theme detail page. All three callbacks are empty, so it performs no
 * action on cancel, finish or logout.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.component.login.LoginListener;

class ThemeDetailLoginListener implements LoginListener {
	final ThemeDetailActivity activity;
	
	ThemeDetailLoginListener(ThemeDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoginCancel(boolean relevant, int from) {
	}
	

	@Override
	public void onLoginFinish(boolean arg0, int arg1, int arg2, String arg3) {
	}

	@Override
	public void onLogoutFinish(boolean arg0, int arg1, int arg2) {
	}

}

/*
 * After any login finish, successful or not, it shows loading, hides the list and refreshes it.
 * Cancel and logout do nothing.
 */
package com.tencent.qqlive.fancircle.activty;

import android.view.View;

import com.tencent.qqlive.component.login.LoginListener;

/**
 * Description  : 我的粉丝圈页面的登录监听器
 * 
 */
class MyCircleListLoginListener implements LoginListener {
	final MyCircleListActivity activity;

	MyCircleListLoginListener(MyCircleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginCancel(boolean arg0, int arg1) {
	}

	@Override
	public void onLoginFinish(boolean result, int from, int error, String errorMsg) {
		activity.tipsView.setLoading(true);
		activity.pullRefreshList.setVisibility(View.GONE);
		activity.refreshList();
	}

	@Override
	public void onLogoutFinish(boolean arg0, int arg1, int arg2) {
	}

}

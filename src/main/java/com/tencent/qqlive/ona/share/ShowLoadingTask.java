/*
 * Main-thread step that shows a loading dialog over the current top activity. Any dialog the
 * manager already holds is dismissed first, so only one is tracked.
 */
package com.tencent.qqlive.ona.share;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.base.BaseActivity;
import com.tencent.qqlive.ona.dialog.LoadingDialog;
import com.tencent.qqlive.ona.utils.AppLog;

class ShowLoadingTask implements Runnable {
	final WeixinShareManager manager;

	ShowLoadingTask(WeixinShareManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		AppLog.info("WeixinShareManager", "showLoading");

		BaseActivity top = ActivityStack.getCurrentActivity();
		// With no current activity, nothing is shown and loadingDialog keeps its old value.
		if (null != top) {
			AppLog.info("WeixinShareManager", "doShowLoading");
			if (manager.loadingDialog != null) manager.loadingDialog.dismiss();

			manager.loadingDialog = new LoadingDialog(top, "");
			manager.loadingDialog.show();
		}
	}
}

/*
 * Main-thread step that closes the manager's loading dialog, if one is open, and then calls the
 * registered dismiss listener, if it is still reachable.
 */
package com.tencent.qqlive.ona.share;

import com.tencent.qqlive.ona.utils.AppLog;

class DismissLoadingTask implements Runnable {
	final WeixinShareManager manager;

	DismissLoadingTask(WeixinShareManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		AppLog.info("WeixinShareManager", "dismiss");
		if (null != manager.loadingDialog) {
			AppLog.info("WeixinShareManager", "doDismiss");
			manager.loadingDialog.dismiss();
			// Cleared so that a later show or dismiss does not act on the closed dialog.
			manager.loadingDialog = null;
		}
		// The listener is called even when no dialog was open.
		if (manager.callbackRef != null) {
			ShareDismissListener listener = manager.callbackRef.get();
			if (listener != null) {
				listener.onDismissed();
			}
		}
	}
}

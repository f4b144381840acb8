/*
 * Handler that, on any message, allows loading updates again and restarts the throttle counter;
 * showCompletedNotification sends it one three seconds after the completion notice.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.os.Handler;
import android.os.Message;

/**
 * Re-enables loading notifications once the completion notice has been shown.
 */
class NotificationHandler extends Handler {

	final DownloadNotificationManager manager;

	NotificationHandler(DownloadNotificationManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		this.manager.loadingState = true;
		this.manager.notifyCount = 0;
	}

}

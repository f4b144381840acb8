/*
 * Runs queued init tasks on the main looper, one per MSG_INITIALIZE message, re-sending the
 * message after each so other main-thread work can interleave. It acts only while initState is 1;
 * once the list is empty it sets -1, then runs the exit callback if it is still reachable and
 * drops it.
 */
package com.tencent.qqlive.ona.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class InitMessageHandler
	extends Handler {
	final static int MSG_INITIALIZE = 5001;

	InitMessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void	handleMessage(Message msg) {
		if (msg.what == MSG_INITIALIZE) {
			if (AppInit.initState == 1) {
				if (AppInit.pendingTasks.size() > 0) {
					Runnable r = AppInit.pendingTasks.remove();
					r.run();
					AppInit.mainHandler.sendEmptyMessage(MSG_INITIALIZE);
				} else {
					AppInit.initState = -1;
					if (AppInit.exitCallback != null) {
						Runnable runnable = AppInit.exitCallback.get();
						AppInit.exitCallback = null;
						if (null != runnable) {
							runnable.run();
						}
					}
				}
			}
		} else {
			super.handleMessage(msg);
		}
	}
}

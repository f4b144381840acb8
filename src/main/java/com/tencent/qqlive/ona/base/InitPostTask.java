/*
 * Run on the init executor, it waits for the worker thread's Looper and posts log-system setup
 * onto that thread.
 */
package com.tencent.qqlive.ona.base;

import android.app.Application;
import android.os.Handler;

final class InitPostTask
	implements Runnable {
	final Application application;

	InitPostTask(Application application) {
		this.application = application;
	}

	@Override
	public void run() {
		Handler handler = new Handler(AppInit.workerThread.getLooper());
		handler.post(new InitCallbackTask(this));
	}
}

/*
 * Clears the persisted first-launch flag for the given context; scheduleFirstLaunch posts it 100
 * ms later.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

final class FirstLaunchMarkTask
	implements Runnable {
	final Context context;

	FirstLaunchMarkTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		AppBootstrap.markFirstLaunchDone(context);
	}
}

/*
 * Makes the running thread a Looper thread, stores its Handler on Statistic.instance, then blocks
 * in the loop.
 */
package com.tencent.qqlive.ona.base;

import android.os.Handler;
import android.os.Looper;

final class LooperThread
	implements Runnable {
	@Override
	public void run() {
		Looper.prepare();
		Statistic.instance.handler = new Handler();
		Looper.loop();
	}
}

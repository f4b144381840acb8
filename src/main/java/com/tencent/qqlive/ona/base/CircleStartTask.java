/*
 * Initializes the circle manager singleton that CircleInitTask created earlier.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.ona.circle.model.CircleManager;

final class CircleStartTask
	implements Runnable {
	@Override
	public void run() {
		CircleManager.getInstance().init();
	}
}

/*
 * Forces creation of the circle manager singleton without initializing it.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.ona.circle.model.CircleManager;

final class CircleInitTask
	implements Runnable {
	@Override
	public void run() {
		CircleManager.getInstance();
	}
}

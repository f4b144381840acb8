/*
 * Runnable whose only work is to call the home timeline activity's showHeaderAnimation.
 */
package com.tencent.qqlive.ona.circle.activity;

class ReloadTask implements Runnable {

	final HomeTimelineActivity activity;

	ReloadTask(HomeTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showHeaderAnimation();
	}
}

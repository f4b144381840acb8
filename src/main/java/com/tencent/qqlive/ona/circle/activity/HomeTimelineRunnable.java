/*
 * Deferred task that, when run, calls bindUserHeader on the held HomeTimelineActivity with that
 * activity's own userHeaderView.
 */
package com.tencent.qqlive.ona.circle.activity;

class HomeTimelineRunnable implements Runnable {

	final HomeTimelineActivity activity;

	HomeTimelineRunnable(HomeTimelineActivity hometimelineactivity) {
		activity = hometimelineactivity;
	}

	@Override
	public void run() {
		activity.bindUserHeader(activity.userHeaderView);
	}
}

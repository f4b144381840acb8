/*
 * Runnable that binds the home timeline's user header view and then shows user info on that same
 * view, in that order.
 */
package com.tencent.qqlive.ona.circle.activity;

class HomeTimelineHeaderTask implements Runnable {

	final HomeTimelineActivity activity;

	HomeTimelineHeaderTask(HomeTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.bindUserHeader(activity.userHeaderView);
		activity.showUserInfo(activity.userHeaderView);
	}
}

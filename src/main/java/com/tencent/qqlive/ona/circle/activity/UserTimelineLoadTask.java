/*
 * Fills the header with the activity's actor info, then collapses it and turns off its shadow, in
 * that order.
 */
package com.tencent.qqlive.ona.circle.activity;

class UserTimelineLoadTask implements Runnable {

	final UserTimelineActivity activity;
	
	UserTimelineLoadTask(UserTimelineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.headerView.setActorInfo(activity.actorInfo);
		activity.collapseHeader(activity.headerView);
		activity.headerView.setShadowEnabled(false);
	}
}

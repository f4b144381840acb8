/*
 * Redraws the header from the current actor info, then collapses it and disables its shadow.
 */
package com.tencent.qqlive.ona.circle.activity;

class UserTimelineRefreshTask implements Runnable {

	final UserTimelineActivity activity;
	
	UserTimelineRefreshTask(UserTimelineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.headerView.setActorInfo(activity.actorInfo);
        activity.collapseHeader(activity.headerView);
		activity.headerView.setShadowEnabled(false);
	}
}

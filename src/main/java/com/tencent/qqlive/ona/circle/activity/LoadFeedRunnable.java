/*
 * First-load task posted by initFeedList: index 1 loads page 0 when logged in or page 5 when not,
 * index 0 calls hasContent, and any other index loads nothing.
 */
package com.tencent.qqlive.ona.circle.activity;

import com.tencent.qqlive.component.login.LoginManager;

class LoadFeedRunnable implements Runnable {

	final CommonTimelineFragment fragment;

	LoadFeedRunnable(CommonTimelineFragment commontimelinefragment) {
		fragment = commontimelinefragment;
	}

	@Override
	public void run() {
		if (fragment.fragmentIndex == 1) {
			if (LoginManager.getInstance().isLoggedIn())
				fragment.loadPage(0);
			else
				fragment.loadPage(5);
		} else if (fragment.fragmentIndex == 0)
			fragment.hasContent();
	}
}

/*
 * Delayed task posted by scheduleViewHold that rebinds ViewHoldController to the fragment's list
 * content view. It does this only while the current activity in ActivityStack is a
 * HomeTimelineActivity, so it does nothing once another screen is in front.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.ViewGroup;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.player.ViewHoldController;

class HomeViewHoldRunnable implements Runnable {

	final CommonTimelineFragment fragment;

	HomeViewHoldRunnable(CommonTimelineFragment commontimelinefragment) {
		fragment = commontimelinefragment;
	}

	@Override
	public void run() {
		if (ActivityStack.getCurrentActivity() instanceof HomeTimelineActivity)
			ViewHoldController.getInstance(fragment.getActivity())
					.bindGroup(
							(ViewGroup) fragment.pullToRefreshList
									.getContentView());
	}
}

/*
 * Binds the user timeline list's content view to the view hold controller only while a user
 * timeline activity is current on the activity stack; otherwise the run does nothing.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.ViewGroup;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.player.ViewHoldController;

class UserTimelineViewHoldTask implements Runnable {

	final UserTimelineActivity activity;
	
	UserTimelineViewHoldTask(UserTimelineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(ActivityStack.getCurrentActivity() instanceof UserTimelineActivity) {
			ViewHoldController.getInstance(activity).bindGroup(
					(ViewGroup) activity.pullListView.getContentView());
		}
	}
}

/*
 * Binds the feed detail list's content view to the view hold controller, but only while a feed
 * detail activity is current on the activity stack; otherwise the run does nothing.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.ViewGroup;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.player.ViewHoldController;

class FeedDetailViewHoldTask implements Runnable {

	final PrimaryFeedDetailTimelineActivity activity;

	FeedDetailViewHoldTask(PrimaryFeedDetailTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ActivityStack.getCurrentActivity() instanceof PrimaryFeedDetailTimelineActivity) {
			ViewHoldController.getInstance(activity).bindGroup(
					(ViewGroup) activity.pullToRefreshListView.getContentView());
		}
	}
}

/*
 * Retries loading comments while the tips view shows an error: it switches the tips view to
 * loading and asks the comment adapter to load, passing false.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.View;

class FeedDetailToggleClickListener implements View.OnClickListener {

	final PrimaryFeedDetailTimelineActivity activity;

	FeedDetailToggleClickListener(PrimaryFeedDetailTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tipsView.isError()) {
			activity.tipsView.setLoading(true);
			if (activity.commentAdapter != null) {
				activity.commentAdapter.load(false);
			}
		}
	}
}

/*
 * Closes the given dialog on click, if there is one, without touching the feed.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.app.Dialog;
import android.view.View;

class FeedDetailDialogDismissListener implements View.OnClickListener {

	final PrimaryFeedDetailTimelineActivity activity;
	final Dialog dialog;

	FeedDetailDialogDismissListener(PrimaryFeedDetailTimelineActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

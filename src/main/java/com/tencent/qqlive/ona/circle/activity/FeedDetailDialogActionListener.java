/*
 * Reports the shown feed through the input panel helper when there is one, then dismisses the
 * dialog; a null helper or dialog is skipped.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.app.Dialog;
import android.view.View;

class FeedDetailDialogActionListener implements View.OnClickListener {

	final PrimaryFeedDetailTimelineActivity activity;
	final Dialog dialog;

	FeedDetailDialogActionListener(PrimaryFeedDetailTimelineActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.inputPanelHelper != null) {
			activity.inputPanelHelper.reportFeed(activity.feedData);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

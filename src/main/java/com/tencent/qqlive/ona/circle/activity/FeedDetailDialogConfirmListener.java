/*
 * Opens the delete dialog for the shown feed through the input panel helper, passing null and 1,
 * then closes this dialog; a null helper or dialog is skipped.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.app.Dialog;
import android.view.View;

class FeedDetailDialogConfirmListener implements View.OnClickListener {

	final PrimaryFeedDetailTimelineActivity activity;
	final Dialog dialog;

	FeedDetailDialogConfirmListener(PrimaryFeedDetailTimelineActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.inputPanelHelper != null) {
			activity.inputPanelHelper.showDeleteDialog(null, activity.feedData, 1);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

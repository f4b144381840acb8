/*
 * Routes title-bar events for the gift-list activity. Back calls onBackPressed, and the action
 * button opens the share dialog only when a share item exists. Title and close clicks do nothing.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

class PropsPresentCallback implements ViewStateListener {
	final PropsPresentListActivity activity;
	PropsPresentCallback(PropsPresentListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTitleTextClick() {}
	@Override
	public void onCloseClick() {}
	@Override
	public void onBackClick() {
		activity.onBackPressed();
	}
	@Override
	public void onActionButtonClick() {
		if (activity.shareItem != null)
			activity.showShareDialog();
	}
}

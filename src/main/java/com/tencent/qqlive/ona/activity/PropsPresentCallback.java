package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * When visible, the screen closes. On pause, the share dialog opens only if there is a share item.
 */
class PropsPresentCallback implements ViewStateListener {
	final PropsPresentListActivity activity;
	PropsPresentCallback(PropsPresentListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResume2() {}
	@Override
	public void onHidden() {}
	@Override
	public void onVisible() {
		activity.onBackPressed();
	}
	@Override
	public void onPause3() {
		if (activity.shareItem != null)
			activity.showShareDialog();
	}
}

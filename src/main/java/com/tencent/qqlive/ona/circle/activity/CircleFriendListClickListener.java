/*
 * Click listener for the friend-list activity: if its tips view is in the error state, a click
 * stops the adapter's loading; otherwise clicks do nothing.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.View;

class CircleFriendListClickListener implements View.OnClickListener {

	final CircleFriendListActivity activity;

	CircleFriendListClickListener(CircleFriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tipsView.isError()) {
			activity.adapter.stopLoading();
		}
	}
}

/*
 * Closes the friend picker on click by calling the activity's close method.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.View;

class CirclePrivacySelectFriendRetryListener implements View.OnClickListener {

	final CirclePrivacySelectFriendActivity activity;

	CirclePrivacySelectFriendRetryListener(CirclePrivacySelectFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.close();
	}
}

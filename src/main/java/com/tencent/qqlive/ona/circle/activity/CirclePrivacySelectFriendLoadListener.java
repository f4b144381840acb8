/*
 * Lets a tap on the tips view retry loading by sending handler message 1002, but only while the
 * tips view shows an error.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.View;

class CirclePrivacySelectFriendLoadListener implements View.OnClickListener {

	final CirclePrivacySelectFriendActivity activity;
	
	CirclePrivacySelectFriendLoadListener(CirclePrivacySelectFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.tipsView.isError()) {
			activity.handler.sendEmptyMessage(1002);
		}
	}
}

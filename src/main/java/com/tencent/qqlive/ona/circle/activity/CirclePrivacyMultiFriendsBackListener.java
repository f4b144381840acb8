/*
 * Makes a view click act like the system back key by calling the activity's onBackPressed.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.View;

class CirclePrivacyMultiFriendsBackListener implements View.OnClickListener {

	final CirclePrivacyMultiFriendsActivity activity;
	
	CirclePrivacyMultiFriendsBackListener(CirclePrivacyMultiFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}

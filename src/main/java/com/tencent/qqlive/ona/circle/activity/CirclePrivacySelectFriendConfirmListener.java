/*
 * Confirms the friend selection: returns the intent built by the activity as the result, then
 * closes the screen.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.View;

class CirclePrivacySelectFriendConfirmListener implements View.OnClickListener {

	final CirclePrivacySelectFriendActivity activity;
	
	CirclePrivacySelectFriendConfirmListener(CirclePrivacySelectFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// -1 is the value of Activity.RESULT_OK.
		activity.setResult(-1, activity.buildFinishIntent());
		activity.finish();
	}
}

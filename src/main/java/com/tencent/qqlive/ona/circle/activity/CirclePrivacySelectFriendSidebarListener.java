/*
 * Scrolls the friend picker to the section for the touched sidebar letter, taking only the first
 * character of the text.
 */
package com.tencent.qqlive.ona.circle.activity;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.TextCallback;

class CirclePrivacySelectFriendSidebarListener implements TextCallback {

	final CirclePrivacySelectFriendActivity activity;
	
	CirclePrivacySelectFriendSidebarListener(CirclePrivacySelectFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextSelected(String text) {
		// The adapter is created when message 1002 starts loading, so a touch before then is only
		// logged.
		if(activity.adapter == null) {
			AppLog.error("CirclePrivacySelectFriendActivity", "adapter is not ready!");
		} else {
			int index = activity.adapter.getPositionForSection(text.charAt(0));
			if(index != -1) {
				activity.listView.setSelection(index);
			}
		}
	}
}

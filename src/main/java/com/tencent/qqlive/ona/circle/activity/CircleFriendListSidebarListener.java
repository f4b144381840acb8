/*
 * Scrolls the friend list to the sidebar letter the user touched and reports the touch.
 */
package com.tencent.qqlive.ona.circle.activity;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.views.TextCallback;

class CircleFriendListSidebarListener implements TextCallback {

	final CircleFriendListActivity activity;
	
	CircleFriendListSidebarListener(CircleFriendListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextSelected(String text) {
		int index = activity.adapter.getPositionForSection(text.charAt(0));
		// A position of -1 means the adapter has no section for that letter, so the list neither
		// scrolls nor reports.
		if(index != -1) {
			activity.listView.setSelection(index);
			MTAReport.reportUserEvent("video_jce_circle_friend_sidebar_touch");
		}
	}
}

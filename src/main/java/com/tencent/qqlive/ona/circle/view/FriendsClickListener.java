/*
 * Click handler for the timeline header that logs a to_friends_from_timeline event, then opens the
 * circle friend list using the header's context.
 */
package com.tencent.qqlive.ona.circle.view;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;

class FriendsClickListener implements View.OnClickListener {
	final TimelineUserHeaderView header;

	FriendsClickListener(TimelineUserHeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		MTAReport.reportUserEvent("to_friends_from_timeline");
		ActionManager.goCircleFriendList(header.getContext());
	}
}

/*
 * Click handler for the header's new-message entry. It reports a click event tagged with the
 * logged-in user's id, then starts CircleNewMsgListActivity.
 */
package com.tencent.qqlive.ona.circle.view;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.circle.activity.CircleNewMsgListActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;

class NewMsgClickListener implements View.OnClickListener {
	final TimelineUserHeaderView header;

	NewMsgClickListener(TimelineUserHeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		MTAReport.reportUserEvent("mr_circle_top_msg_click_count", "circle_msg_click_user_id", LoginManager.getInstance().getVuserId());
		// No FLAG_ACTIVITY_NEW_TASK is set, so the header's context must be an Activity context
		// for startActivity to work.
		Intent intent = new Intent(header.getContext(), CircleNewMsgListActivity.class);
		header.getContext().startActivity(intent);
	}
}

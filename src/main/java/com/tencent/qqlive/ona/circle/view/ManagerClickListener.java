/*
 * Click handler for the timeline header that opens the circle message list using the header's
 * context, with no event logged.
 */
package com.tencent.qqlive.ona.circle.view;

import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;

class ManagerClickListener implements View.OnClickListener {
	final TimelineUserHeaderView header;

	ManagerClickListener(TimelineUserHeaderView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		ActionManager.goCircleMsgList(header.getContext());
	}
}

/*
 * Click handler that calls onFooterTriggered on the pull-to-refresh view, passing its
 * headerLayout. The clicked view is ignored.
 */
package com.tencent.qqlive.views;

import android.view.View;

class HandleResetClickListener implements View.OnClickListener{

	final PullToRefreshHandleViewBase handleView;
	
	HandleResetClickListener(PullToRefreshHandleViewBase view){
		handleView = view;
	}
	
	@Override
	public void onClick(View v) {
		handleView.onFooterTriggered(handleView.headerLayout);
	}

}

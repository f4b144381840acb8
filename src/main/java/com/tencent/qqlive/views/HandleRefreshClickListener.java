/*
 * Click handler that calls onHeaderTriggered on the pull-to-refresh view, passing its
 * footerLayout. The clicked view is ignored.
 */
package com.tencent.qqlive.views;

import android.view.View;

class HandleRefreshClickListener implements View.OnClickListener{

	final PullToRefreshHandleViewBase handleView;
	
	HandleRefreshClickListener(PullToRefreshHandleViewBase view){
		handleView = view;
	}
	
	@Override
	public void onClick(View v) {
		handleView.onHeaderTriggered(handleView.footerLayout);
	}

}

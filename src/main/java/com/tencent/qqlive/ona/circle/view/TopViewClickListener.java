/*
 * Opens the feed detail whenever the circle top view it is attached to is clicked.
 */
package com.tencent.qqlive.ona.circle.view;

import android.view.View;

class TopViewClickListener implements View.OnClickListener {
	final BaseCircleTopView topView;

	TopViewClickListener(BaseCircleTopView topView) {
		this.topView = topView;
	}
	
	@Override
	public void onClick(View v) {
		topView.openFeedDetail();
	}
}

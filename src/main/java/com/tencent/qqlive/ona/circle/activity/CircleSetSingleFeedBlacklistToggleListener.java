/*
 * Flips the feed between PUBLIC and NOT_BEE_SEE on each click and asks the activity to redraw.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.View;

class CircleSetSingleFeedBlacklistToggleListener implements View.OnClickListener {

	final CircleSetSingleFeedBlacklistActivity activity;
	
	CircleSetSingleFeedBlacklistToggleListener(CircleSetSingleFeedBlacklistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Any type other than PUBLIC, including null, switches to PUBLIC.
		activity.currentType = CircleSetSingleFeedBlacklistActivity.Type.PUBLIC.equals(activity.currentType) ? 
				CircleSetSingleFeedBlacklistActivity.Type.NOT_BEE_SEE : CircleSetSingleFeedBlacklistActivity.Type.PUBLIC;
		activity.postRefresh();
	}
}

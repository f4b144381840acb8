/*
 * View callback that hides the activity's placeholder view and then shows the on-live fragment
 * when invoked.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

import com.tencent.qqlive.ona.view.ViewCallback;

class LiveActivityViewCallback implements ViewCallback {
	final TencentLiveActivity activity;

	LiveActivityViewCallback(final TencentLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallback() {
		activity.placeholderView.setVisibility(View.GONE);
		activity.showOnLiveFragment();
	}
}

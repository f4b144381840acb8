/*
 * Click handler that acts only while the tip view is in its error state and a live model exists;
 * otherwise clicks do nothing.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

// retry loading data when the tip view is clicked
class ControlBarClickListener implements View.OnClickListener {
	final TencentLiveActivity activity;

	ControlBarClickListener(final TencentLiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.tipView.isError() && activity.liveModel != null) {
			if (activity.mainLayout != null) {
				activity.mainLayout.setVisibility(View.GONE);
			}

			// The main layout is hidden and the tip switched to loading before the reload is
			// requested.
			activity.tipView.setLoading(true);
			activity.liveModel.loadData();
		}
	}

}

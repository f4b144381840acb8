/*
 * On a click, retries a failed load. It hides the list, puts the tip view into its loading state
 * and refreshes the actor adapter; otherwise nothing happens.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class StarHomeLoginClickListener implements View.OnClickListener {
	final StarHomeActivity activity;
	StarHomeLoginClickListener(StarHomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.tipView.isError() && activity.actorAdapter != null) {
			activity.refreshListView.setVisibility(View.GONE);
			activity.tipView.setLoading(true);
			activity.actorAdapter.refreshData();
		}
	}
}

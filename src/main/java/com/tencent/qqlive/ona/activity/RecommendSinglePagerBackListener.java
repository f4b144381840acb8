/*
 * Sends a click on its view to the recommendation pager activity's onBackPressed.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class RecommendSinglePagerBackListener implements View.OnClickListener {
	final RecommendSinglePagerActivity activity;
	RecommendSinglePagerBackListener(RecommendSinglePagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}

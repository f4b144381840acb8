/*
 * Sends a click on its view to StarRelatedVideosActivity's onBackPressed, the handler the back key
 * uses.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class StarRelatedVideosBackListener implements View.OnClickListener {
	final StarRelatedVideosActivity activity;
	StarRelatedVideosBackListener(StarRelatedVideosActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}

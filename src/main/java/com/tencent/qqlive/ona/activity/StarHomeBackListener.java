/*
 * Sends a click on its view to the star home activity's onBackPressed.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class StarHomeBackListener implements View.OnClickListener {
	final StarHomeActivity activity;
	StarHomeBackListener(StarHomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}

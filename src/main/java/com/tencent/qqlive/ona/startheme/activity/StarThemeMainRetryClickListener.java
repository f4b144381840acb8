/*
 * Click listener for the main screen's retry control; each click starts the login flow again
 * through the activity.
 */
package com.tencent.qqlive.ona.startheme.activity;

import android.view.View;

class StarThemeMainRetryClickListener implements View.OnClickListener {

	private StarThemeMainActivity activity;

	StarThemeMainRetryClickListener(StarThemeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startLogin();
	}

}

/*
 * Click listener that switches the main screen's tips view into its loading state, and only while
 * that view is shown.
 */
package com.tencent.qqlive.ona.startheme.activity;

import android.view.View;

class StarThemeMainToggleClickListener implements View.OnClickListener {

	private StarThemeMainActivity activity;

	StarThemeMainToggleClickListener(StarThemeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tipsView.isShown()) {
			activity.tipsView.setLoading(true);
		}
	}

}

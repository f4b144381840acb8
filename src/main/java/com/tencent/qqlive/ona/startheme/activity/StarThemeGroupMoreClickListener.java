/*
 * Click handler for the group-more screen. While the tips view is shown and both the adapter and
 * the filter view exist, it reads the selected filter parameters and asks the adapter for themes
 * matching them.
 */
package com.tencent.qqlive.ona.startheme.activity;

import android.view.View;

class StarThemeGroupMoreClickListener implements View.OnClickListener {

	private StarThemeGroupMoreActivity activity;

	StarThemeGroupMoreClickListener(StarThemeGroupMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tipsView.isShown() && activity.adapter != null && activity.filterGroupView != null) {
			String filter = "";
			if (activity.filterGroupView != null) {
				filter = activity.filterGroupView.getSelectedParams();
			}
			// A null filter skips the request and leaves the tips view unchanged.
			if (filter != null) {
				activity.tipsView.setLoading(true);
				activity.adapter.requestTheme(filter);
			}
		}
	}

}

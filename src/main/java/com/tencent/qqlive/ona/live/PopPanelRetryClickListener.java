/*
 * Retries the comment load when tapped, but only while a comment model exists and the tips view
 * shows an error; loading is shown before refresh starts.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

class PopPanelRetryClickListener implements View.OnClickListener {
	final LivePopRefreshListPanel panel;
	
	PopPanelRetryClickListener(LivePopRefreshListPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		if (panel.commentModel != null && panel.tipsView.isError()) {
			panel.tipsView.setLoading(true);
			panel.commentModel.refresh();
		}
	}
}

/*
 * Forwards a click on its view to the play-history activity's login prompt.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class PlayHistoryClickListener implements View.OnClickListener {
	final PlayHistroryActivity activity;
	PlayHistoryClickListener(PlayHistroryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.promptLogin();
	}
}

/*
 * Retries loading the gift list on a click, but only while the tip view shows an error and both
 * the gift adapter and the target actor exist.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class PropsPresentSendClickListener implements View.OnClickListener {
	final PropsPresentListActivity activity;
	PropsPresentSendClickListener(PropsPresentListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.tipView.isError() && activity.giftAdapter != null && activity.targetActor != null)
			activity.giftAdapter.bindActor(activity.targetActor, "", 6, activity.dataKey, 3, activity.fromType);
	}
}

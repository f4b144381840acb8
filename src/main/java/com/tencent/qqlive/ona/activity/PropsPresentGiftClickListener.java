/*
 * Runs the action bar's action on a click when that action is non-null; actionBarInfo itself must
 * not be null.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;

class PropsPresentGiftClickListener implements View.OnClickListener {
	final PropsPresentListActivity activity;
	PropsPresentGiftClickListener(PropsPresentListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.actionBarInfo.action != null)
			ActionManager.doAction(activity.actionBarInfo.action, activity);
	}
}

/*
 * Opens the target actor's action on a click, but only when the actor, its action and a non-empty
 * url all exist. Otherwise the click does nothing.
 */
package com.tencent.qqlive.ona.activity;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;

class PropsPresentActionClickListener implements View.OnClickListener {
	final PropsPresentListActivity activity;
	PropsPresentActionClickListener(PropsPresentListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.targetActor != null && activity.targetActor.action != null && !TextUtils.isEmpty(activity.targetActor.action.url))
			ActionManager.doAction(activity.targetActor.action, activity);
	}
}

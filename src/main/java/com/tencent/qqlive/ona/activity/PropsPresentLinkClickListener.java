/*
 * Opens the target actor's action on a click, only when the actor, its action and the action's url
 * all exist and the url is non-empty.
 */
package com.tencent.qqlive.ona.activity;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;

class PropsPresentLinkClickListener implements View.OnClickListener {
	final PropsPresentListActivity activity;
	PropsPresentLinkClickListener(PropsPresentListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.targetActor != null && activity.targetActor.action != null && !TextUtils.isEmpty(activity.targetActor.action.url))
			ActionManager.doAction(activity.targetActor.action, activity);
	}
}

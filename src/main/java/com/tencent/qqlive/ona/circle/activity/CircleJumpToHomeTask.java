/*
 * Opens the home timeline with tabIndex 1 through ActionManager, then finishes the jump activity;
 * the activity's shared finished flag turns any later run into a no-op.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.open.AppOpenManager;

class CircleJumpToHomeTask implements Runnable {

	final CircleJumpActivity activity;

	CircleJumpToHomeTask(CircleJumpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The flag is set only after a jump, so checking it first stops a repeated or late run
		// from launching a second screen.
		if (activity.finished) {
			return;
		}
		Log.d("jsmith", "goToHometimelineActivity");
		Action action = new Action();
		action.url = "tvoem://v.qq.com/HomeTimelineActivity?tabIndex=" + String.valueOf(1);
		
		// The back-task name is resolved only when a source is present, and before the action
		// launches.
		if(!TextUtils.isEmpty(activity.source)){
			AppOpenManager.resolveBackTaskName(activity, activity.source);
		}
		ActionManager.doAction(action, activity);
		activity.finished = true;
		activity.finish();
	}
}

/*
 * Opens the given user's timeline by building a UserTimelineActivity URL with the user id as
 * actorId, then finishes the jump activity; the shared finished flag makes any later run a no-op.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.open.AppOpenManager;

class CircleJumpToUserTask implements Runnable {

	final CircleJumpActivity activity;
	final String userId;

	CircleJumpToUserTask(CircleJumpActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void run() {
		if (!activity.finished) {
			Log.d("jsmith", "goToUsertimelineActivity,userId = " + userId);
			Action action = new Action();
			// userId is appended as given, so a null id puts the text "null" into the URL.
			action.url = "tvoem://v.qq.com/UserTimelineActivity?actorId=" + userId;
			if(!TextUtils.isEmpty(activity.source)){
				AppOpenManager.resolveBackTaskName(activity, activity.source);
			}
			ActionManager.doAction(action, activity);
			// The flag is set before finish() so that other jump tasks checking it skip their own
			// jump.
			activity.finished = true;
			activity.finish();
		}
	}
}

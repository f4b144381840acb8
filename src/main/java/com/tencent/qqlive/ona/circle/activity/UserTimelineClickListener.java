/*
 * Click listener on the home timeline that opens UserTimelineActivity for one actor. The actor is
 * passed as the "circle_user_info" extra, which that activity reads before any action URL. Rapid
 * repeated clicks are ignored.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.utils.AppUtils;

class UserTimelineClickListener implements View.OnClickListener {

	final HomeTimelineActivity activity;
	final ActorInfo actorInfo;

	UserTimelineClickListener(HomeTimelineActivity activity, ActorInfo actorInfo) {
		this.activity = activity;
		this.actorInfo = actorInfo;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isFastDoubleClick()) {
			Intent intent = new Intent(activity, UserTimelineActivity.class);
			intent.putExtra("circle_user_info", actorInfo);
			activity.startActivity(intent);
		}
	}
}

package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class CirclePrivacyMultiFriendsHandler extends Handler {

	final CirclePrivacyMultiFriendsActivity activity;
	
	CirclePrivacyMultiFriendsHandler(CirclePrivacyMultiFriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1003:
			// The friend list is updated before the view refresh, so the refresh draws the new
			// data.
			activity.adapter.notifyDataSetChanged();
			activity.adapter.refreshView();
			break;
		case 1005:
			// Passes the current selection to the picker; its result comes back under request code
			// 1001.
			Intent next = new Intent();
			next.putParcelableArrayListExtra("param_users", activity.adapter.getUsers());
			next.setClass(activity.context, CirclePrivacySelectFriendActivity.class);
			activity.startActivityForResult(next, 1001);
			break;
		default:
			break;
		}
	}
}

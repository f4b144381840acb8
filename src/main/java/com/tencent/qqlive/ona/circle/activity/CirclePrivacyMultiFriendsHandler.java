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
			// 删除 (and 添加 while deleting) switches the delete mode; the refresh shows or hides the
			// cells' delete marks.
			activity.adapter.toggleMode();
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

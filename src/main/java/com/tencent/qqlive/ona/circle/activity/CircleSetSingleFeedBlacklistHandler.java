/*
 * Updates the single-feed visibility screen on the UI thread by message code: 1 redraws the
 * two-option toggle from currentType, 1003 switches the friend grid's delete mode and 1005 opens
 * the friend picker. Messages that arrive after the activity begins finishing, or on an
 * interrupted thread, are dropped.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.tvoem.R;

class CircleSetSingleFeedBlacklistHandler extends Handler {

	final CircleSetSingleFeedBlacklistActivity activity;
	
	CircleSetSingleFeedBlacklistHandler(CircleSetSingleFeedBlacklistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing() ||  Thread.currentThread().isInterrupted()) {
			return;
		}
		switch (msg.what) {
		case 1:
			// PUBLIC gives the public option level 2 and orange text, the other option level 1 and
			// black text, and hides the friend grid; any other type swaps them and shows the grid.
			if(CircleSetSingleFeedBlacklistActivity.Type.PUBLIC.equals(activity.currentType)){
				activity.publicCheckButton.getBackground().setLevel(2);
				activity.notBeeSeeCheckButton.getBackground().setLevel(1);
				activity.publicTextView.setTextColor(activity.context.getResources().getColor(R.color.orange));
				activity.notBeeSeeTextView.setTextColor(activity.context.getResources().getColor(R.color.black));
				activity.gridView.setVisibility(View.GONE);
			} else {
				activity.publicCheckButton.getBackground().setLevel(1);
				activity.notBeeSeeCheckButton.getBackground().setLevel(2);
				activity.publicTextView.setTextColor(activity.context.getResources().getColor(R.color.black));
				activity.notBeeSeeTextView.setTextColor(activity.context.getResources().getColor(R.color.orange));
				activity.gridView.setVisibility(View.VISIBLE);
			}
			break;
		case 1003:
			// 删除 switches the delete mode; the refresh shows or hides the cells' delete marks.
			activity.adapter.toggleMode();
			activity.adapter.refreshView();
			break;
		case 1005:
			Intent intent = new Intent();
			// The picker opens with the users already in the grid, and its result comes back under
			// request code 1001.
			intent.putParcelableArrayListExtra("param_users", activity.adapter.getUsers());
			intent.setClass(activity.context, CirclePrivacySelectFriendActivity.class);
			activity.startActivityForResult(intent, 1001);
			break;
		default:
			break;
		}
	}
}

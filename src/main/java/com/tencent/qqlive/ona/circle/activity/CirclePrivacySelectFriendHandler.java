/*
 * Drives the friend picker on the UI thread by message code: 1002 starts or restarts loading, 1003
 * shows a load failure and 1008 updates the finish button. Loading creates the pinyin helper,
 * comparator and adapter lazily on first use, so a retry reuses them and only calls reload().
 */
package com.tencent.qqlive.ona.circle.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.qqlive.ona.circle.adapter.LabelCount;
import com.tencent.qqlive.ona.circle.adapter.SelectFriendAdapter;
import com.tencent.qqlive.ona.circle.util.PinyinHelper;
import com.tencent.qqlive.ona.circle.util.SortUserInfoComparator;
import com.tencent.tvoem.R;

class CirclePrivacySelectFriendHandler extends Handler {

	final CirclePrivacySelectFriendActivity activity;
	
	CirclePrivacySelectFriendHandler(CirclePrivacySelectFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1002:
			if(activity.friendHelper == null) {
				activity.friendHelper = PinyinHelper.getInstance();
			}
			if(activity.friendUtil == null) {
				activity.friendUtil = new SortUserInfoComparator();
			}		
			activity.tipsView.setLoading(true);
			// The adapter is built with the selected ids and handler and attached to the list
			// once; later 1002 messages skip this.
			if(activity.adapter == null) {
				activity.adapter = new SelectFriendAdapter(activity, activity.selectedIds, activity.handler);
				activity.adapter.setListener(activity);
				activity.listView.setAdapter(activity.adapter);
			}
			activity.adapter.reload();
			break;
		case 1003:
			// Once data has loaded, a late failure leaves the list as it is instead of replacing
			// it with an error message.
			if(!activity.loaded) { 
				String error = (String) msg.obj;
				String hint = activity.getResources().getString(R.string.friend_list_load_failed);
				// Example: an error of "timeout" gives the failure text, then a new line, then
				// "timeout"; an empty or null error shows the failure text alone.
				if(!TextUtils.isEmpty(error)) {
					hint += ("\n" + error);
				}
				activity.tipsView.setMessage(hint);
			}
			break;
		case 1008:
			TextView view = (TextView) activity.findViewById(R.id.doFinish);
			// Both the button and the payload must exist, so a 1008 message without an object
			// changes nothing.
			if(view != null && msg.obj != null) {
				LabelCount labelcount = (LabelCount) msg.obj;				
				view.setText(labelcount.label);
				view.setTextColor(labelcount.count);
			}
			break;
		default:
			break;
		}
	}
}

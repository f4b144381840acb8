/*
 * Answers message 1000 by reloading the message list's data on the handler's looper thread; any
 * other message code is ignored.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.os.Handler;
import android.os.Message;

class CircleMsgListHandler extends Handler {

	final CircleMsgListBaseActivity activity;
	
	CircleMsgListHandler(CircleMsgListBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		case 1000:
			activity.reloadData();
			break;
		default:
			break;
		}
	}
}

/*
 * Answers message 1000 by updating the video list's visibility on the handler's thread; any other
 * message code is ignored.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.os.Handler;
import android.os.Message;

class SelectVideoHandler extends Handler {

	final SelectVideoActivity activity;
	
	SelectVideoHandler(SelectVideoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			activity.updateListVisibility();
			break;
		default:
			break;
		}
	}
}

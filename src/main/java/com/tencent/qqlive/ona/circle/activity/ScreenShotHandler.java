package com.tencent.qqlive.ona.circle.activity;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.ona.circle.adapter.LabelCount;

class ScreenShotHandler extends Handler {

	final FriendsScreenShotActivity activity;

	ScreenShotHandler(FriendsScreenShotActivity friendsscreenshotactivity) {
		activity = friendsscreenshotactivity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// 1000 arrives from ScreenShotCacheListener when position 1 is reported.
		case 1000:
			activity.refreshRequestType();
			break;

		case 1008:
			// 1008 puts the LabelCount label (完成 with the number picked) and its colour on the title bar's done action; a message with no object is ignored.
			if (message.obj != null) {
				LabelCount labelcount = (LabelCount) message.obj;
				activity.titleBar.setActionText(labelcount.label);
				activity.titleBar.setActionColor(labelcount.count);
			}
			break;

		default:
			break;
		}
	}
}

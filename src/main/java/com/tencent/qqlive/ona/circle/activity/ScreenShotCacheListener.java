/*
 * Passes position changes on to FriendsScreenShotActivity: position 1 sends message 1000 to the
 * activity's handler, so the work runs on that handler's thread; all other positions are ignored.
 */
package com.tencent.qqlive.ona.circle.activity;

import com.tencent.qqlive.ona.offlinecache.adapter.PositionListener;

class ScreenShotCacheListener implements PositionListener {

	final FriendsScreenShotActivity activity;

	ScreenShotCacheListener(
			FriendsScreenShotActivity friendsscreenshotactivity) {
		activity = friendsscreenshotactivity;
	}

	@Override
	public void onPositionChanged(int position) {
		switch (position) {
		case 1:
			activity.handler.sendEmptyMessage(1000);
			break;

		default:
			break;
		}
	}
}

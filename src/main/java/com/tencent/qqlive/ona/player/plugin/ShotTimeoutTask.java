/*
 * Runs when a screenshot has not finished within the delay. It clears the owner's pending flag,
 * then loads the video's extra or poster image through the owner's ThumbnailListener as a
 * substitute. If neither is available, it toasts an error and dispatches a failed 30501 result
 * with code 2001.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.image.ImageCache;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.plugin.screenshot.ScreenShotEvent;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class ShotTimeoutTask implements Runnable {
	final ScreenShotController owner;
	ShotTimeoutTask(ScreenShotController controller) {
		owner = controller;
	}
	@Override
	public void run() {
		// Cleared first, so a capture callback arriving later no longer dispatches a result.
		owner.shotPending = false;
		if(owner.currentVideo!=null) {
			String extra = owner.currentVideo.getExtra();
			if(TextUtils.isEmpty(extra) && owner.currentVideo.getPoster()!=null) {
				extra = owner.currentVideo.getPoster().imageUrl;
			}
			if(!TextUtils.isEmpty(extra)) {
				ImageCache.getInstance().loadImage(extra, owner.thumbnailListener);
				return;
			}
		}
		String msg = QQLiveApplication.getAppContext().getResources().getString(R.string.screen_shot_error_tips) + "2001";
		ToastUtils.showShort(msg);
		ScreenShotEvent e = new ScreenShotEvent(-1, "", 2001, msg, null);
		if(owner.mEventProxy!=null ) {
			owner.mEventProxy.dispatchEvent(Event.create(30501, e));
		}
	}
}

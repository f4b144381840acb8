/*
 * Turns a fallback image load into a screenshot result for ScreenShotController. A loaded bitmap
 * is written to a new shot file path and dispatched as a successful 30501 event. Any failure,
 * including a thrown exception or an unsuccessful save, becomes the same 2001 failure event that
 * ShotTimeoutTask sends.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.extras.ScreenShotResult;
import com.tencent.qqlive.ona.player.plugin.screenshot.ScreenShotEvent;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ImageFileUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class ThumbnailListener implements ImageLoadListener {
	final ScreenShotController owner;
	ThumbnailListener(ScreenShotController controller) {
		owner = controller;
	}
	@Override
	public void requestFailed(String errorMsg) {
		String msg = QQLiveApplication.getAppContext().getResources().getString(R.string.screen_shot_error_tips) + "2001";
		ToastUtils.showShort(msg);
		ScreenShotEvent e = new ScreenShotEvent(-1, "", 2001, msg, null);
		if(owner.mEventProxy!=null ) {
			owner.mEventProxy.dispatchEvent(Event.create(30501, e));
		}
	}

	@Override
	public void requestCompleted(ImageResult imageResult) {
		try {
			AppLog.info("ScreenShotController", "thumbnailRequestCompleted:");
			ScreenShotResult ssr = new ScreenShotResult(0, ImageFileUtils.createShotFilePath(), imageResult.bitmap);
			// ScreenShotResult only supplies the new path here; the event is built from that path
			// and the loaded bitmap.
			if(ImageFileUtils.saveBitmapToFile(imageResult.bitmap, ssr.getPath(), 100)) {
				ScreenShotEvent e = new ScreenShotEvent(0, ssr.getPath(), 0, "", imageResult.bitmap);
				if(owner.mEventProxy!=null) {
					owner.mEventProxy.dispatchEvent(Event.create(30501, e));
				}
				return;
			}
		}
		catch (Throwable ignored) {
					
		}
		// Reached after a failed save or any Throwable; the URL is passed as the error message,
		// which requestFailed does not read.
		requestFailed(imageResult.url);
	}

	@Override
	public void requestCancelled(String url) {
	}
}

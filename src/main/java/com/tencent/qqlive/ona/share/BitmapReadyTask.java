/*
 * Main-thread step after an image load succeeds: passes the loaded bitmap to the manager's send
 * path, where it becomes the share thumbnail.
 */
package com.tencent.qqlive.ona.share;

import com.tencent.qqlive.ona.image.ImageResult;

class BitmapReadyTask implements Runnable {
	final WeixinShareManager manager;
	final ImageResult result;

	BitmapReadyTask(WeixinShareManager manager, ImageResult result) {
		this.manager = manager;
		this.result = result;
	}

	@Override
	public void run() {
		manager.sendToWx(result.bitmap);
	}
}

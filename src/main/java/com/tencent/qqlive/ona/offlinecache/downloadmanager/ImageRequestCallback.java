/*
 * Passes image load results to the notification manager by posting ClearImageTask on failure and
 * SetImageTask on success, so the cached cover changes on the handler's thread; cancellation does
 * nothing.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.qqlive.ona.image.ImageLoadListener;
import com.tencent.qqlive.ona.image.ImageResult;

/**
 * Hands image load results over to the notification manager's handler.
 */
class ImageRequestCallback implements ImageLoadListener {
	
	final DownloadNotificationManager downloadManager;
	
	ImageRequestCallback(DownloadNotificationManager manager) {
		this.downloadManager = manager;
	}

	@Override
	public void requestCancelled(String requestUrl) {
	}
	
	@Override
	public void requestFailed(String requestUrl) {
		this.downloadManager.handler.post(new ClearImageTask(this));

	}

	@Override
	public void requestCompleted(ImageResult imageResult) {
		this.downloadManager.handler.post(new SetImageTask(this, imageResult));

	}

}

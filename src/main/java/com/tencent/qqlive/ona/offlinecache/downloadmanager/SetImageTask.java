/*
 * Runnable run on the manager's handler that stores a loaded image's URL with its 3:2 cover crop,
 * reused while later notifications show that URL.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.qqlive.ona.image.ImageResult;

class SetImageTask implements Runnable {
	final ImageResult result;

	SetImageTask(ImageRequestCallback callback, ImageResult imageResult) {
		super();
		this.callback = callback;
		this.result = imageResult;
	}

	final ImageRequestCallback callback;

	@Override
	public void run() {
		this.callback.downloadManager.cachedImageUrl = this.result.url;
		this.callback.downloadManager.cachedBitmap = DownloadNotificationManager.cropCover(this.result.bitmap);
	
	}

}

/*
 * Runnable, posted on a failed cover load, that drops the manager's cached cover bitmap.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

class ClearImageTask implements Runnable {
	
	final ImageRequestCallback callback;

	ClearImageTask(ImageRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.downloadManager.cachedBitmap = null;
	}


}

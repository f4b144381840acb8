package com.tencent.qqlive.ona.view;

import android.graphics.Bitmap;

/**
 * Sets the blurred bitmap on the header's background image view.
 */
class BitmapSetRunnable implements Runnable {
	final Bitmap bitmap;
	final ImageRequestCallback callback;

	BitmapSetRunnable(ImageRequestCallback imagerequestcallback, Bitmap bitmap1) {
		callback = imagerequestcallback;
		bitmap = bitmap1;
	}

	@Override
	public void run() {
		callback.headerView.posterIcon.setImageBitmap(bitmap);
	}
}

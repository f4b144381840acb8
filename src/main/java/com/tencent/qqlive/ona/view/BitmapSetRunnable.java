/*
 * Sets a blurred bitmap on the header's posterIcon. ImageRequestCallback posts it to the header's
 * handler after blurring.
 */
package com.tencent.qqlive.ona.view;

import android.graphics.Bitmap;

class BitmapSetRunnable implements Runnable {
	final Bitmap bitmap;
	final ImageRequestCallback callback;

	BitmapSetRunnable(ImageRequestCallback requestCallback, Bitmap blurredBitmap) {
		callback = requestCallback;
		bitmap = blurredBitmap;
	}

	@Override
	public void run() {
		callback.headerView.posterIcon.setImageBitmap(bitmap);
	}
}

/*
 * Applies a finished icon load by setting result.bitmap on the ImageView held by its
 * DynamicIconCallback.
 */
package com.tencent.qqlive.ona.usercenter.view;

import com.tencent.qqlive.ona.image.ImageResult;

class IconBitmapRunnable implements Runnable {

	final DynamicIconCallback callback;
	final ImageResult result;

	IconBitmapRunnable(DynamicIconCallback callback, ImageResult result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.view.setImageBitmap(result.bitmap);
	}
}

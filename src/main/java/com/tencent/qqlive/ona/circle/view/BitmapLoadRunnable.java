/*
 * Blurs a bitmap with DisplayUtils, then posts the blurred copy through the header's handler,
 * where BitmapSetRunnable shows it as the header background.
 */
package com.tencent.qqlive.ona.circle.view;

import android.graphics.Bitmap;

import com.tencent.qqlive.ona.utils.DisplayUtils;

class BitmapLoadRunnable implements Runnable {
	final TimelineUserHeaderView header;
	final Bitmap bitmap;

	BitmapLoadRunnable(TimelineUserHeaderView header, Bitmap bitmap) {
		this.header = header;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// A null bitmap posts nothing and leaves the current background in place.
		if (bitmap != null) {
			// 获取高斯模糊后的图片
			Bitmap blurredBitmap = DisplayUtils.blur(header.context, bitmap);
			header.handler.post(new BitmapSetRunnable(this, blurredBitmap));
		}
	}
}

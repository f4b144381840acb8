/*
 * Final step after BitmapLoadRunnable: runs from the header's handler and puts the blurred bitmap
 * into the header's background image, center-cropped.
 */
package com.tencent.qqlive.ona.circle.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapSetRunnable implements Runnable {
	final BitmapLoadRunnable parent;
	final Bitmap bitmap;

	BitmapSetRunnable(BitmapLoadRunnable parent, Bitmap bitmap) {
		this.parent = parent;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		parent.header.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		parent.header.backgroundImage.setImageBitmap(bitmap);
	}
}

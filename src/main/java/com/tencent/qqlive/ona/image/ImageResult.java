/*
 * Pairs a loaded Bitmap with the URL it came from, as handed to
 * ImageLoadListener.requestCompleted.
 */
package com.tencent.qqlive.ona.image;

import android.graphics.Bitmap;

public class ImageResult {
	public Bitmap bitmap;
	public String url;

	public ImageResult(Bitmap bitmap, String url) {
		this.bitmap = bitmap;
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getUrl() {
		return url;
	}	
}

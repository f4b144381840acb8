/*
 * Image-load listener that moves a loaded bitmap to the main thread. There, an ImageViewResizeTask
 * sizes the target ImageView to the bitmap's aspect ratio and shows it.
 */
package com.tencent.qqlive.ona.circle.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;

class ImageRequestCallback extends ImageLoadListenerAdapter {

	/**
	 * Bound to the main Looper, so posted tasks touch views on the UI thread whatever thread
	 * completes the load.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	ImageView imageView;
	/**
	 * The target can be set or replaced after the request starts; the posted task reads it only
	 * when it runs.
	 */
	void setImageView(ImageView imageView)
	{
		this.imageView = imageView;
	}
	@Override
	public void requestCompleted(ImageResult result) {
		postBitmap(result.bitmap);
	}

	private void postBitmap(final Bitmap bitmap) {
		// A null bitmap (a failed load) posts nothing, and the view keeps its current image.
		if (bitmap != null) {
			handler.post(new ImageViewResizeTask(this, bitmap));
		}
	}
}

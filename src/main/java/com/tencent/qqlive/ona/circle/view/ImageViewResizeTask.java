/*
 * Runs on the main thread: it fixes an ImageView to a height of 15 dip and scales its width to the
 * bitmap's aspect ratio, then shows the bitmap.
 */
package com.tencent.qqlive.ona.circle.view;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppUtils;

class ImageViewResizeTask implements Runnable {
	final ImageRequestCallback owner;
	final Bitmap bitmap;

	ImageViewResizeTask(ImageRequestCallback owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		int imageViewHeight = AppUtils.dip2px(
				QQLiveApplication.getAppContext(), 15);
		float imageViewWidth = imageViewHeight;
		// With a height of zero, the width stays equal to the height and there is no division by
		// zero. Example: if dip2px gives 30 px, a 60×20 bitmap gives 30 * 60 / 20 = 90 px wide.
		if (imageHeight > 0) {
			imageViewWidth = (float) (imageViewHeight) * imageWidth
					/ imageHeight;
		}
		// The view is read from the owner at run time, since it may not have been set when the
		// load finished.
		if (owner.imageView == null) {
			return;
		}
		// The cast requires the ImageView's parent to be a RelativeLayout. A view not yet attached
		// to layout params is left untouched and gets no bitmap.
		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) owner.imageView
				.getLayoutParams();
		if (rlParams != null) {
			rlParams.width = (int) imageViewWidth;
			rlParams.height = (int) imageViewHeight;
			owner.imageView.setImageBitmap(bitmap);
			owner.imageView.setLayoutParams(rlParams);
		}
	}
	
}

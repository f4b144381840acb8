/*
 * Receives the loaded poster image and blurs it with DisplayUtils.blur. It then posts a
 * BitmapSetRunnable to the header's handler, so the background is set on the handler's thread.
 */
package com.tencent.qqlive.ona.view;

import android.graphics.Bitmap;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.utils.DisplayUtils;

class ImageRequestCallback extends ImageLoadListenerAdapter {
	final VideoIntroHeaderView headerView;

	ImageRequestCallback(VideoIntroHeaderView introHeaderView) {
		headerView = introHeaderView;
	}

	@Override
	public void requestCompleted(ImageResult result) {
		Bitmap bitmap = DisplayUtils.blur(headerView.getContext(), result.bitmap);
		headerView.handler.post(new BitmapSetRunnable(this, bitmap));
	}
}

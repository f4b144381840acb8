/*
 * Callback for the first theme picture load: it stores the photo, marks the bar loaded, decodes
 * the spinner and background bitmaps, and starts the refresh loop.
 */
package com.tencent.qqlive.ona.startheme.view;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.utils.BitmapUtils;
import com.tencent.tvoem.R;

class PhotoLoadingListener extends ImageLoadListenerAdapter {
	final PhotoProgressBar progressBar;
	PhotoLoadingListener(PhotoProgressBar progressBar){
		this.progressBar = progressBar;
	}

	@Override
	public void requestCompleted(ImageResult imageResult) {
		progressBar.photoBitmap = imageResult.bitmap;
		// Drawing and visibility handling do nothing until this flag is set.
		progressBar.loaded = true;
		progressBar.loadingBitmap = BitmapUtils.decodeScaledResource(R.drawable.icon_startheme_loading);
		progressBar.backgroundBitmap = BitmapUtils.decodeScaledResource(R.drawable.icon_startheme_loading_bk);
		progressBar.handler.postDelayed(progressBar.refreshTask, progressBar.refreshDelay);
	}
}

/*
 * Image-load callback that stores each newly loaded tab picture in the progress bar's photoBitmap,
 * which the next draw clips into the circle.
 */
package com.tencent.qqlive.ona.startheme.view;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;

class PhotoDataListener extends ImageLoadListenerAdapter {
	final PhotoProgressBar progressBar;
	PhotoDataListener(PhotoProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void requestCompleted(ImageResult imageResult) {
		progressBar.photoBitmap = imageResult.bitmap;
	}
}

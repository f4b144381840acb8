/*
 * Takes the cover image load result and stores any non-null bitmap on the view. It then posts
 * ShowPosterTask after removing a queued copy, so one run shows the latest bitmap.
 */
package com.tencent.qqlive.ona.startheme.view;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;

class ThemeRequestCallback extends ImageLoadListenerAdapter {
	final StarThemeSummeryView view;

	ThemeRequestCallback(StarThemeSummeryView view) {
		this.view = view;
	}

	@Override
	public void requestCompleted(ImageResult result) {
		if (result.bitmap != null) {
			view.posterBitmap = result.bitmap;
			view.handler.removeCallbacks(view.showPosterTask);
			view.handler.post(view.showPosterTask);
		}
	}
}

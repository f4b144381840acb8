/*
 * Hands a finished image load for the user header's background to
 * TimelineUserHeaderView.setBackgroundBitmap, which passes the bitmap to a BitmapLoadRunnable on
 * the shared thread pool.
 */
package com.tencent.qqlive.ona.circle.view;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;

class AvatarRequestCallback extends ImageLoadListenerAdapter {
	final TimelineUserHeaderView header;

	AvatarRequestCallback(TimelineUserHeaderView header) {
		this.header = header;
	}
	
	@Override
	public void requestCompleted(ImageResult result) {
		// The bitmap is handed on unchecked, so a failed load reaches setBackgroundBitmap too.
		header.setBackgroundBitmap(result.bitmap);
	}
}

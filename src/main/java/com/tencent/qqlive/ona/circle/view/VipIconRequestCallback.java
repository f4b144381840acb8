/*
 * Handles a finished VIP icon load by posting the bitmap to the header's main-thread handler,
 * where VipLabelResizeTask sizes and shows the label.
 */
package com.tencent.qqlive.ona.circle.view;

import android.graphics.Bitmap;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;

class VipIconRequestCallback extends ImageLoadListenerAdapter {
	final TimelineUserHeaderView header;

	VipIconRequestCallback(TimelineUserHeaderView header) {
		this.header = header;
	}
	
	@Override
	public void requestCompleted(ImageResult result) {
		// A missing result or bitmap posts nothing, so the label keeps its current image and size.
		if (result == null || result.bitmap == null) {
			return;
		}
		Bitmap bitmap = result.bitmap;
		header.handler.post(new VipLabelResizeTask(this, bitmap));
	}
	
}

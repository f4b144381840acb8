/*
 * Puts a successfully loaded, non-null bitmap into the header's micro icon; a failed or empty load
 * leaves the icon unchanged.
 */
package com.tencent.qqlive.fancircle.view;

import android.graphics.Bitmap;

import com.tencent.qqlive.fancircle.image.util.ImageLoadCallback;

class FirstImageLoadListener implements ImageLoadCallback {
	final StarListHeaderView owner;

	FirstImageLoadListener(final StarListHeaderView owner) {
		this.owner = owner;
	}

	@Override
	public void onImageLoaded(final boolean success, final Bitmap bitmap) {
		if (success && bitmap != null) {
			owner.microIcon.setImageBitmap(bitmap);
		}
	}
}

/*
 * When a load succeeds with a bitmap, shows it in the header banner, filling its parent with
 * center cropping. In every case it then notifies the header's done listener, if one is set.
 */
package com.tencent.qqlive.fancircle.view;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qqlive.fancircle.image.util.ImageLoadCallback;

class MainImageLoadListener implements ImageLoadCallback {
	final StarListHeaderView owner;

	MainImageLoadListener(final StarListHeaderView owner) {
		this.owner = owner;
	}

	@Override
	public void onImageLoaded(final boolean success, final Bitmap bitmap) {
		if (success) {
			if (bitmap != null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				owner.banner.setLayoutParams(lp);
				owner.banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
				owner.banner.setImageBitmap(bitmap);
			}

		}
		// This runs even after a failed load, so whoever waits for onDone is released whether or
		// not the banner changed.
		if (owner.listener != null) {
			owner.listener.onDone();
		}
	}
}

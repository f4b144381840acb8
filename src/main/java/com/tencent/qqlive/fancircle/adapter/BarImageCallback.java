/*
 * Receives the result of a BarItemHolder image load and shows it in the holder's circle image. On
 * success the bitmap is rounded; if loading failed or gave no bitmap, the default round drawable
 * is shown.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.qqlive.fancircle.image.util.ImageLoadCallback;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.tvoem.R;

class BarImageCallback implements ImageLoadCallback {
	
	final BarItemHolder holder;
	
	BarImageCallback(BarItemHolder hol) {
		holder = hol;
	}
	
	@Override
	public void onImageLoaded(boolean sucess, Bitmap bitmap) {
		if (sucess && bitmap != null) {
			bitmap = PictureUtil
					.toRoundedBitmap(bitmap);
			BitmapDrawable d = new BitmapDrawable(bitmap);
			holder.circleImage.setImageDrawable(d);
		} else {
			holder.circleImage.setImageResource(R.drawable.fancircle_round_circle_default);
		}
	}
	
}

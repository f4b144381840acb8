package com.tencent.qqlive.fancircle.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.tvoem.R;

/**
 * Callback for an image load that sizes the view to a fixed width and keeps the bitmap's aspect
 * ratio: height is h * imageWidth / w in integer math, so an 800 by 600 bitmap at width 400 gets
 * height 300. It then adds PictureUtil.smallSpace as the bottom margin, centre-crops and shows the
 * bitmap. On failure or a null bitmap it shows the default large image.
 */
final class ImageLoadCallback implements com.tencent.qqlive.fancircle.image.util.ImageLoadCallback {
	
	final int imageWidth;
	final ImageView imageView;

	ImageLoadCallback(int width, ImageView imageView) {
		this.imageWidth = width;
		this.imageView = imageView;
	}

	@Override
	public void onImageLoaded(boolean success, Bitmap bitmap) {
		if (success && bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int newH = h * imageWidth / w;
			LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ip.width = imageWidth;
			ip.height = newH;
			ip.bottomMargin = PictureUtil.smallSpace;
			imageView.setLayoutParams(ip);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapDrawable draw = new BitmapDrawable(bitmap);
			imageView.setImageDrawable(draw);
		} else {
			imageView.setImageResource(R.drawable.fancircle_big_img_default);
		}
	}
}

/*
 * Shared constant state for GifDrawable. It holds one GifDecoder, the gravity, the Paint, and the
 * density used when no Resources are given, so every drawable from newDrawable shares the same
 * decoding and paint settings.
 */
package com.tencent.image;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

final class GifState extends Drawable.ConstantState {

	int changingConfigurations;
	int gravity = Gravity.FILL;
	int density = DisplayMetrics.DENSITY_DEFAULT;
	Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG
			| Paint.DITHER_FLAG);
	GifDecoder decoder;

	public GifState(GifDecoder decoder) {
		this.decoder = decoder;
	}

    @Override
	public int getChangingConfigurations() {
		return changingConfigurations;
	}

    @Override
	public Drawable newDrawable() {
		return new GifDrawable(this, null);
	}

    @Override
	public Drawable newDrawable(Resources res) {
		return new GifDrawable(this, res);
	}

}

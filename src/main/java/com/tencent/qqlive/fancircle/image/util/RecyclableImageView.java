/*
 * ImageView that tracks which drawables are on screen: when a drawable is set, the new one is
 * flagged as displayed and the previous one as not displayed, reaching into LayerDrawable layers.
 * A BitmapDrawable is rewrapped in a fresh BitmapDrawable over the same bitmap before it is shown.
 */
package com.tencent.qqlive.fancircle.image.util;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

public class RecyclableImageView extends ImageView {

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	protected RecyclableImageView() {
		super(null);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {

		Drawable curentDrawable = getDrawable();
		BitmapDrawable testDrawable = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			testDrawable = new BitmapDrawable(getResources(), bitmapDrawable.getBitmap());
			super.setImageDrawable(testDrawable);
			drawable = testDrawable;
		} else {
			super.setImageDrawable(drawable);
		}

		setRecycleFlag(drawable, true);
		setRecycleFlag(curentDrawable, false);
	}

	/**
	 * Only RecycleDrawable instances are flagged; LayerDrawables are searched recursively so
	 * nested layers are reached, and anything else, including null, is ignored.
	 */
	private static void setRecycleFlag(Drawable drawable, boolean isDisplayed) {
		if ((drawable instanceof RecycleDrawable)) {
			((RecycleDrawable) drawable).setIsDisplayed(isDisplayed);
			return;
		}
		if ((drawable instanceof LayerDrawable)) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			int num = layerDrawable.getNumberOfLayers();

			for (int layerIndex = 0; layerIndex < num; layerIndex++) {
				Drawable layerDrawableAtIndex = layerDrawable.getDrawable(layerIndex);
				setRecycleFlag(layerDrawableAtIndex, isDisplayed);
			}

		}
	}
}

/*
 * Sets the LRU cache's capacity and gives each entry a weight, so the cache evicts by bitmap
 * kilobytes rather than by number of entries. sizeOf delegates the weighing to sizeOfDrawable.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.tencent.qqlive.ona.view.ShapedBitmapDrawable;

class DrawableSizer extends LruCache<String, Drawable>
{
	final DrawableCache owner;

	DrawableSizer(DrawableCache drawableCache, int size)
	{
		// Capacity uses the same unit that sizeOf returns, which here is kilobytes.
		super(size);
		this.owner = drawableCache;
	}

	@Override
	protected int sizeOf(String key, Drawable value)
	{
		return sizeOfDrawable(key, value);
	}

	/**
	 * Weight is the bitmap size in kilobytes. Other drawable types and missing bitmaps weigh 0, so they
	 * never cause eviction.
	 */
	protected int sizeOfDrawable(String key, Drawable value)
	{
		if (value == null)
		{
			return 0;
		}
		if ((value instanceof BitmapDrawable))
		{
			// Integer division rounds down. A 100×100 ARGB_8888 bitmap is 40000 bytes and weighs
			// 39; a bitmap under 1024 bytes weighs 0.
			return ((value instanceof BitmapDrawable)) && (((BitmapDrawable) value).getBitmap() != null) ? ((BitmapDrawable) value).getBitmap().getByteCount() / 1024 : 0;
		}
		if ((value instanceof ShapedBitmapDrawable))
		{
			return ((value instanceof ShapedBitmapDrawable)) && (((ShapedBitmapDrawable) value).getBitmap() != null) ? ((ShapedBitmapDrawable) value).getBitmap().getByteCount() / 1024 : 0;
		}
		return 0;
	}
}

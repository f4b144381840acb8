/*
 * Looks up drawables by url plus shape in an LRU cache sized to an eighth of the maximum heap,
 * measured in kilobytes. A miss starts an ImageCache load and returns null. When the image
 * arrives, DrawableLoader stores it, so a later call finds it.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import com.tencent.qqlive.ona.image.ImageCache;

public class DrawableCache
{
	private final int maxEntries = 8;

	/**
	 * For example, a 256 MB maximum heap gives 262144 KB / 8 = 32768 KB of capacity.
	 */
	final LruCache<String, Drawable> cache = new DrawableSizer(this, (int) (Runtime.getRuntime().maxMemory() / 1024L / 8L));

	public Drawable getDrawable(String url, int shape)
	{
		Drawable drawable = this.cache.get(url + shape);
		if (drawable == null)
		{
			ImageCache.getInstance().loadImage(url, new DrawableLoader(this, shape, url));
			drawable = null;
		}
		return drawable;
	}
}

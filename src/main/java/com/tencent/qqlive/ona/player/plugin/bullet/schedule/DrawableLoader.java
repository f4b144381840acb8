/*
 * Receives the result of an image load started by DrawableCache and stores it in that cache. Shape
 * 0 produces a plain BitmapDrawable built with the app resources; any other shape produces a
 * circular ShapedBitmapDrawable.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import android.graphics.drawable.BitmapDrawable;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;
import com.tencent.qqlive.ona.view.ShapedBitmapDrawable;
import com.tencent.qqlive.ona.view.TXImageView;

class DrawableLoader extends ImageLoadListenerAdapter
{
	final DrawableCache owner;
	final int shape;
	final String key;

	DrawableLoader(DrawableCache drawableCache, int shape, String key)
	{
		this.owner = drawableCache;
		this.shape = shape;
		this.key = key;
	}

	public void requestCompleted(ImageResult data)
	{
		if (this.shape == 0)
		{
			BitmapDrawable drawable = new BitmapDrawable(QQLiveApplication.getAppContext().getResources(), data.bitmap);
			// The key must match the url + shape that getDrawable looks up, or later lookups miss.
			this.owner.cache.put(this.key + this.shape, drawable);
		}
		else
		{
			ShapedBitmapDrawable drawable = new ShapedBitmapDrawable(data.bitmap, TXImageView.TXImageShape.Circle);
			this.owner.cache.put(this.key + this.shape, drawable);
		}
	}
}

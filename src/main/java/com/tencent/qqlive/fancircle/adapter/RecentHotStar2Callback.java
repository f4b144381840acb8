/*
 * Receives the second slot's image load result and passes it to the holder's setStarImage together
 * with that slot's image view.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.graphics.Bitmap;

import com.tencent.qqlive.fancircle.image.util.ImageLoadCallback;

class RecentHotStar2Callback implements ImageLoadCallback {
	
	RecentHotStar2Callback(RecentHotHolder holder){
		this.holder = holder;
	}
	
	final RecentHotHolder	holder;

	@Override
	public void onImageLoaded(final boolean success, final Bitmap bitmap) {
		holder.setStarImage(holder.star2Image, success, bitmap);
	}

}

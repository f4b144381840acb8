/*
 * Sends an image load result for the right half of a MyCircleAdapter row to the adapter's
 * loadCircleImage, targeting the holder's imageView.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.graphics.Bitmap;

import com.tencent.qqlive.fancircle.image.util.ImageLoadCallback;

class CircleRightImageCallback implements ImageLoadCallback {
	
	final MyCircleAdapter adapter;
	final ItemHolder holder;
	
	CircleRightImageCallback(MyCircleAdapter adapt, ItemHolder hol) {
		adapter = adapt;
		holder = hol;
	}
	
	@Override
	public void onImageLoaded(boolean success, Bitmap bitmap) {
		adapter.loadCircleImage(holder.imageView, success, bitmap);
	}
	
	
}

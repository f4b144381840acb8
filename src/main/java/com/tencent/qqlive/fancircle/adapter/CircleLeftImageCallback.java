/*
 * Sends an image load result for the left half of a MyCircleAdapter row to the adapter's
 * loadCircleImage, targeting the holder's avatarView.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.graphics.Bitmap;

import com.tencent.qqlive.fancircle.image.util.ImageLoadCallback;

class CircleLeftImageCallback implements ImageLoadCallback {
	
	final MyCircleAdapter adapter;
	final ItemHolder holder;
	
	CircleLeftImageCallback(MyCircleAdapter adapt, ItemHolder hol) {
		adapter = adapt;
		holder = hol;
	}
	
	@Override
	public void onImageLoaded(boolean success, Bitmap bitmap) {
		adapter.loadCircleImage(holder.avatarView, success, bitmap);
	}
	
}

/*
 * Receives DynamicItemAdapter's icon load result and posts an IconBitmapRunnable through
 * QQLiveApplication.postToMainThread, so the bitmap is applied to the stored ImageView by that
 * posted task, not inside this callback.
 */
package com.tencent.qqlive.ona.usercenter.view;

import android.widget.ImageView;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;

class DynamicIconCallback extends ImageLoadListenerAdapter {

	final DynamicItemAdapter adapter;
	final ImageView view;

	DynamicIconCallback(DynamicItemAdapter adapter, ImageView v) {
		this.adapter = adapter;
		this.view = v;
	}

	@Override
	public void requestCompleted(ImageResult imageReult) {
		QQLiveApplication.postToMainThread(new IconBitmapRunnable(this, imageReult));
	}
}

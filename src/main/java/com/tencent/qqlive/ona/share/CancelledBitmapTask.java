/*
 * Main-thread fallback for when the thumbnail load is cancelled: decodes the share data's default
 * icon resource and sends the share with that image as its thumbnail.
 */
package com.tencent.qqlive.ona.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qqlive.ona.base.QQLiveApplication;

class CancelledBitmapTask implements Runnable {
	final WeixinShareManager manager;

	CancelledBitmapTask(WeixinShareManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try{
			// If decoding or sending throws, the error is dropped here and nothing is retried.
			Bitmap bitmap = BitmapFactory.decodeResource(QQLiveApplication.getAppContext().getResources(), manager.shareData.getDefaultIcon());
			manager.sendToWx(bitmap);
		}catch(Throwable e){

		}
	}
}

/*
 * Main-thread fallback for when the thumbnail load fails: sends the share with the decoded default
 * icon resource as its thumbnail, and ignores any error from that step.
 */
package com.tencent.qqlive.ona.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qqlive.ona.base.QQLiveApplication;

class FailedBitmapTask implements Runnable {
	final WeixinShareManager manager;

	FailedBitmapTask(WeixinShareManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try{
			Bitmap bitmap = BitmapFactory.decodeResource(QQLiveApplication.getAppContext().getResources(), manager.shareData.getDefaultIcon());
			manager.sendToWx(bitmap);
		}catch(Throwable e){

		}
	}
}

/*
 * Initializes the photo helper with the captured context when run.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

import com.tencent.qqlive.ona.photo.util.PhotoHelper;

final class PhotoInitTask
	implements Runnable {
	final Context context;

	PhotoInitTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		PhotoHelper.init(this.context);
	}
}

/*
 * Measures the cache directory's size and posts it to the activity's handler as message 3004,
 * where CacheSizeHandler writes it into the size label.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.os.Message;

import com.tencent.qqlive.ona.utils.FileUtil;

class CacheSizeRunnable implements Runnable{

	final SettingActivity activity;

	CacheSizeRunnable (SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long size = FileUtil.getDirSize(FileUtil.getCacheDir());
		Message msg = activity.handler.obtainMessage(3004);
		msg.obj = size;
		activity.handler.sendMessage(msg);
	}
}

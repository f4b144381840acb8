/*
 * Dialog listener that opens SettingActivity from CacheChoiceActivity. It ignores which, so every
 * button it is attached to does the same thing.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.qqlive.ona.usercenter.activity.SettingActivity;

class DownloadMobileNetworkClickListener implements DialogInterface.OnClickListener{
	
	final CacheChoiceActivity activity;
	
	DownloadMobileNetworkClickListener(CacheChoiceActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}
	
}

/*
 * Handles CacheChoiceActivity's full-storage dialog for one item. The positive button reports
 * dl_user_choose_next_time_handle and continues with checkFirstRunDefinitionRemind for the stored
 * view and item, passing true. The negative button reports the change-storage choice and opens
 * SettingDowdloadPathActivity.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.CacheItemHolder;
import com.tencent.qqlive.ona.usercenter.activity.SettingDowdloadPathActivity;
import com.tencent.qqlive.ona.view.MarkLabelView;

class StorageFullClickListener implements DialogInterface.OnClickListener{
	
	final CacheChoiceActivity activity;
	final MarkLabelView view;
	final CacheItemHolder cacheItem;

	StorageFullClickListener(CacheChoiceActivity activity,MarkLabelView view,CacheItemHolder cacheItem) {
		this.activity = activity;
		this.view = view;
		this.cacheItem = cacheItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Other button codes, such as neutral, have no effect.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			MTAReport.reportUserEvent("dl_user_choose_next_time_handle");
			activity.checkFirstRunDefinitionRemind(view, cacheItem, true);
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			MTAReport.reportUserEvent("dl_user_choose_change_storage");
			activity.startActivity(new Intent(activity, SettingDowdloadPathActivity.class));
			break;
		}
	}
	
}

/*
 * Handles the buttons of CacheChoiceActivity's first-download definition dialog, reporting each
 * press with its button code first. The negative button opens SettingDefinitionActivity under the
 * _sure event. The positive button starts downloading the stored view and item under the _cancel
 * event.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.CacheItemHolder;
import com.tencent.qqlive.ona.usercenter.activity.SettingDefinitionActivity;
import com.tencent.qqlive.ona.view.MarkLabelView;

class FirstRunDefinitionClickListener implements DialogInterface.OnClickListener{
	
	final CacheChoiceActivity activity;
	final MarkLabelView view;
	final CacheItemHolder cacheItem;

	FirstRunDefinitionClickListener(CacheChoiceActivity activity,MarkLabelView view,
            CacheItemHolder cacheItem) {
		this.activity = activity;
		this.view = view;
		this.cacheItem = cacheItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        MTAReport.reportUserEvent("dl_first_cache_show_definit_choice", "choice", String.valueOf(which));
		// Any other button code, such as neutral, is only reported.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
            MTAReport.reportUserEvent("dl_first_cache_show_definit_choice_sure");
			activity.startActivity(new Intent(activity, SettingDefinitionActivity.class));
			break;
		case DialogInterface.BUTTON_POSITIVE:
            MTAReport.reportUserEvent("dl_first_cache_show_definit_choice_cancel");
			activity.startDownload(view, cacheItem);
			break;
		}
	}
	
}

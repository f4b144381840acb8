/*
 * Handles the no-space dialog's buttons. The negative button logs the choice and starts
 * DownloadActivity from the adapter's activity. The positive button only logs, and any other
 * button id is ignored.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.activity.DownloadActivity;

class StorageFullDialogListener implements DialogInterface.OnClickListener {
	final DownloadingAdapter adapter;

	StorageFullDialogListener(DownloadingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int withId) {
		switch (withId) {
		case DialogInterface.BUTTON_NEGATIVE:
			MTAReport.reportUserEvent("dl_user_choose_remend_storage");
			adapter.activity.startActivity(new Intent(adapter.activity, DownloadActivity.class));
			break;
		case DialogInterface.BUTTON_POSITIVE:
			MTAReport.reportUserEvent("dl_user_choose_next_time_handle");
			break;
		}
	}
}

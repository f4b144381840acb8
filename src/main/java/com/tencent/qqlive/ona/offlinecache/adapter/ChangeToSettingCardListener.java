/*
 * Handles the two buttons of the dialog that offers the settings storage for a download. The
 * negative button logs the choice with is_setting_card_full "true" and opens the storage list with
 * toSettingCard false and ignoreSpaceCheck false. The positive button only logs.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.content.DialogInterface;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.ona.logreport.MTAReport;

class ChangeToSettingCardListener implements DialogInterface.OnClickListener {
	final DownloadingAdapter adapter;
	final IDownloadRecord record;

	ChangeToSettingCardListener(DownloadingAdapter adapter,
			IDownloadRecord record) {
		this.adapter = adapter;
		this.record = record;
	}

	@Override
	public void onClick(DialogInterface dialog, int withId) {
		// Any other button id is ignored and nothing is logged.
		switch (withId) {
		case DialogInterface.BUTTON_NEGATIVE:
			MTAReport.reportUserEvent("dl_user_choose_change_storage",
					"is_setting_card_full", "true");
			adapter.showStorageListDialog(record, false, false);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			MTAReport.reportUserEvent("dl_user_choose_next_time_handle",
					"is_setting_card_full", "true");
			break;
		}
	}
}

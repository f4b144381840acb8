/*
 * Handles the two buttons of the dialog that offers to move a download to another storage. The
 * negative button logs the choice with is_setting_card_full "false" and opens the storage list
 * with toSettingCard true and ignoreSpaceCheck false. The positive button only logs.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.content.DialogInterface;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.ona.logreport.MTAReport;

class ChangeToOtherCardListener implements DialogInterface.OnClickListener {
	final DownloadingAdapter adapter;
	final IDownloadRecord record;

	ChangeToOtherCardListener(DownloadingAdapter adapter,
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
					"is_setting_card_full", "false");
			adapter.showStorageListDialog(record, true, false);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			MTAReport.reportUserEvent("dl_user_choose_next_time_handle",
					"is_setting_card_full", "false");
			break;
		}
	}
}

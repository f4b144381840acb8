/*
 * Writes download_state false whenever this listener is called. It is attached to the mobile
 * prompt's close-function button, so later taps take the wifi-only branch.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.content.DialogInterface;

class MobileDownloadDialogListener implements DialogInterface.OnClickListener {
	final DownloadingAdapter adapter;

	MobileDownloadDialogListener(DownloadingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int withId) {
		adapter.writeBooleanPref("download_state", false);
	}
}

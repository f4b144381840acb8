/*
 * Writes download_state false whenever this listener is called. It is attached to the acknowledge
 * button of the wifi-only prompt, so mobile downloading stays off.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import android.content.DialogInterface;

class WifiOnlyDialogListener implements DialogInterface.OnClickListener {
	final DownloadingAdapter adapter;

	WifiOnlyDialogListener(DownloadingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int withId) {
		adapter.writeBooleanPref("download_state", false);
	}
}

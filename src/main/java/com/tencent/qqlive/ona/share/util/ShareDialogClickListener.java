/*
 * Dialog button handler that forwards any click to the callback's onCancel, whichever button was
 * pressed, and does nothing when the callback is null.
 */
package com.tencent.qqlive.ona.share.util;

import android.content.DialogInterface;

class ShareDialogClickListener implements DialogInterface.OnClickListener {

	final ShareDialogCallback callback;

	ShareDialogClickListener(ShareDialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onCancel();
		}
	}
}

package com.tencent.qqlive.ona.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs the dialog's click messages on the main thread: a button or image id (what below 0) calls
 * the listener in obj with the dialog, what 1 dismisses the dialog in obj.
 */
final class DialogHandler extends Handler {
	private static final int MSG_DISMISS_DIALOG = 1;

	private final WeakReference<DialogInterface> dialog;

	DialogHandler(DialogInterface dialog) {
		this.dialog = new WeakReference<DialogInterface>(dialog);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what < 0) {
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
		} else if (msg.what == MSG_DISMISS_DIALOG) {
			((DialogInterface) msg.obj).dismiss();
		}
	}
}

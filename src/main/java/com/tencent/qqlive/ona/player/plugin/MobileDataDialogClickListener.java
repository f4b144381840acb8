/*
 * Handles both buttons of the mobile-data dialog: it dismisses the owner's dialog, then maps the
 * positive button to allow and the negative button to deny.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.app.Activity;
import android.content.DialogInterface;

class MobileDataDialogClickListener implements
DialogInterface.OnClickListener {
	final Activity activity;
	final boolean rememberOptionEnabled;
	final DialogResultCallback callback;
	final MobileDataDialogHelper owner;

	MobileDataDialogClickListener(MobileDataDialogHelper owner, Activity activity,
    		boolean rememberOptionEnabled, DialogResultCallback callback) {
		this.owner = owner;
		this.activity = activity;
		this.rememberOptionEnabled = rememberOptionEnabled;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissing is skipped when the activity is missing or finishing, or when the dialog is
		// no longer showing, but the callback below still runs.
		if (activity != null
				&& !activity.isFinishing()
				&& owner.dialog != null
				&& owner.dialog.isShowing()) {
			owner.dialog.dismiss();
		}
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// With the remember option enabled the shared allowed flag is left unchanged; a button
			// value other than positive or negative does nothing at all.
			if (!rememberOptionEnabled)
				MobileDataDialogHelper.setMobileDataAllowed(true);
			if (callback != null)
				callback.onAllow();
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			if (!rememberOptionEnabled)
				MobileDataDialogHelper.setMobileDataAllowed(false);
			if (callback != null)
				callback.onDeny();
		}
	}
}

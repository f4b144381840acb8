/*
 * Handles both buttons of the APN warning dialog. It first dismisses the owner's dialog, then the
 * negative button opens the system APN settings screen and the positive button only closes the
 * dialog.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class ApnDialogClickListener implements DialogInterface.OnClickListener {
	final ApnWarningController owner;
	final Activity activity;
	ApnDialogClickListener(ApnWarningController controller, Activity activity) {
		owner = controller;
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int buttonIdx) {
		// The dismiss is skipped once the activity is finishing, because the dialog's window is
		// tied to that activity.
		if(activity!=null&&!activity.isFinishing()) {
			if (owner.dialog != null && owner.dialog.isShowing())
				owner.dialog.dismiss();
		}
		switch (buttonIdx) {
		case DialogInterface.BUTTON_POSITIVE:
			// do nothing
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
			activity.startActivity(intent);
			break;
		}
	}
}

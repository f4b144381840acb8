/*
 * Builds and shows a warning dialog about the current access point, getting its activity from an
 * ActivityProvider. The dialog is kept in a package-visible field so that ApnDialogClickListener
 * can dismiss it. The message and the positive label depend on whether the caller is downloading
 * or playing.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.tencent.qqlive.ona.dialog.CommonDialog;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.tvoem.R;

/**
 * 处理APN的弹确认框
 * 
 */
public class ApnWarningController {
	private ActivityProvider activityProvider;
	public ApnWarningController(ActivityProvider activityProvider) {
		this.activityProvider = activityProvider;
	}

	/**
	 * Returns null when no provider was given or the provider has no activity, and showApnWarning
	 * then does nothing.
	 */
	private Activity getActivity() {
		return activityProvider != null ? activityProvider.getDialogActivity() : null;
	}

	CommonDialog dialog = null;
	public void showApnWarning(boolean isDownload) {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}

		// Only one dialog is kept: an earlier one that is still visible is dismissed before the
		// field is replaced.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

		String change_apn = activity.getString(R.string.unicom_change_apn);
		String warning = null;
		String playStrategy = null;
		if (isDownload) {
			warning = activity.getString(R.string.unicom_apn_cache_warn_tip);
			playStrategy = activity.getString(R.string.unicom_cancel_cache);
		} else {
			warning = activity.getString(R.string.unicom_apn_play_warn_tip);
			playStrategy = activity.getString(R.string.unicom_cancel_play);
		}
		// Both buttons share this one listener, which tells them apart by button index.
		final DialogInterface.OnClickListener listener = new ApnDialogClickListener(this, activity);
		
		
		dialog = new CustomDialogBuilder(activity)
		.setMessage(warning)
		.setButton(Dialog.BUTTON_POSITIVE, playStrategy, listener)
		.setButton(Dialog.BUTTON_NEGATIVE, change_apn, listener)
		.setWindowAnimations(1)
		.setButtonColor(Dialog.BUTTON_NEGATIVE, R.color.orange)
		.create();
		dialog.show();
	}
}

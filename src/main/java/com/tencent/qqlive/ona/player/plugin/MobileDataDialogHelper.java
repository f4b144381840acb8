/*
 * Builds and shows the dialog asking whether to keep playing over mobile data, using the Activity
 * supplied by its ActivityProvider. The user's choice reaches the given DialogResultCallback
 * through MobileDataDialogClickListener for the buttons and MobileDataDialogCancelListener for
 * cancelling. Those listeners also write the static allowed flag that every helper instance reads
 * back. One dialog at a time is held in the package-visible dialog field, which the click listener
 * dismisses.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.dialog.CommonDialog;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

public class MobileDataDialogHelper 
{
	CommonDialog dialog = null;
	
	private ActivityProvider activityProvider = null;
	
	MobileDataDialogHelper(ActivityProvider activityProvider)
	{
		this.activityProvider = activityProvider;
	}
	
	private Activity getActivity()
	{
		return this.activityProvider != null ? this.activityProvider.getDialogActivity() : null;
	}

	/**
	 * Static, so one answer is shared by all instances; it starts false until a listener or caller
	 * sets it.
	 */
	private static boolean sMobileDataAllowed = false;

	public static void setMobileDataAllowed(boolean allowed) {
		sMobileDataAllowed = allowed;
	}
	
	/**
	 * Set true only after show() returns without an exception; a failed show leaves it unchanged.
	 */
	private static boolean sMobileDataPromptShown = false;
	
	public static void setMobileDataPromptShown(boolean shown)
	{
		sMobileDataPromptShown = shown;
	}
	
	public boolean isMobileDataAllowed()
	{
		return MobileDataDialogHelper.sMobileDataAllowed;
	}
	
	public void showNoWifiToast() {
		ToastUtils.showShort(R.string.no_wifi_body_toast);
	}
	
	public void showMobileDataDialog(DialogResultCallback callback,
			boolean rememberOptionEnabled, boolean isFromUnicomWebView) {
		// A dialog that is still showing is dismissed and replaced, so one helper tracks a single
		// dialog.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
			dialog = null;
		}
		Activity activity = this.getActivity();
		// With no activity, or one that is finishing, nothing is shown and the callback is never
		// called.
		if(activity != null && !activity.isFinishing()) {
			String message = isFromUnicomWebView ? activity.getString( R.string.unicom_webview_tip ) : activity.getString( R.string.unicom_flow_consume_tip );
			MobileDataDialogClickListener click = new MobileDataDialogClickListener(this, activity, rememberOptionEnabled,
					callback);
			CustomDialogBuilder builder = new CustomDialogBuilder(activity);
			// The default tip text chosen by isFromUnicomWebView is passed to AppConfig together
			// with the key player_mobile_data_tip.
			builder.setMessage(AppConfig.getConfig("player_mobile_data_tip", message))

			.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.unicom_resume_play), click)
			.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.unicom_cancel_play), click)
			.setButtonColor(DialogInterface.BUTTON_NEGATIVE, R.color.orange)
			.setCancelable(true)
			.setWindowAnimations(1);
			dialog = builder.create();
			dialog.setOnCancelListener(new MobileDataDialogCancelListener(this, callback));
			try {
				dialog.show();
				sMobileDataPromptShown = true;
			} catch (Exception e) {
				AppLog.logException("NetworkControllerHelper", e);
			}
		}
	}
	
	/**
	 * Exceptions from dismiss are swallowed and the dialog field is kept, so afterwards it may
	 * refer to a dismissed dialog.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();

			} catch (Exception e) {

			}
		}
	}
}

/*
 * Handles button presses in the payment dialog. Only the negative button acts: it reconciles the
 * login state through the login manager and reports a click event with a logout state.
 */
package com.tencent.qqlive.ona.activity;

import android.content.DialogInterface;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.logreport.MTAReport;

class TencentVideoPayDialogListener implements DialogInterface.OnClickListener {
	final TencentVideoPayActivity activity;
	TencentVideoPayDialogListener(TencentVideoPayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_NEGATIVE:
				LoginManager.getInstance().reconcileLogin();
				MTAReport.reportUserEvent("video_jce_vip_btn_click", "state", "logout");
				break;
			// Positive, neutral and list selections are ignored.
			default:
				break;
		}
	}
}

/*
 * Confirm handler for the dialog: it frees the activity's memory, sets the star id and join state
 * as request parameters, and starts the join request. The parameters must be set before joinCircle
 * runs.
 */
package com.tencent.qqlive.fancircle.activty;

import android.content.DialogInterface;

/**
 * Description  : 点击对话框确认后进行网络请求
 * 
 */
class FanCircleIntroDialogClickListener implements DialogInterface.OnClickListener {
	final FanCircleIntroductionActivity activity;
	
	FanCircleIntroDialogClickListener(FanCircleIntroductionActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		activity.releaseMemory();
		activity.circleManager.setApplyParams(activity.starId, activity.joinState);
		activity.circleManager.joinCircle();
	}
}

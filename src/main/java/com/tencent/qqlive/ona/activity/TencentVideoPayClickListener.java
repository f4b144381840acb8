/*
 * Responds to a click on its view by calling the payment activity's showExitDialog.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class TencentVideoPayClickListener implements View.OnClickListener {
	final TencentVideoPayActivity activity;
	TencentVideoPayClickListener(TencentVideoPayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showExitDialog();
	}
}

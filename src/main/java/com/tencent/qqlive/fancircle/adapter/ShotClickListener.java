/*
 * Handles a tap on a shown screenshot by posting message 260 to the adapter's handler, with the
 * shot's index from the view tag in arg1.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.os.Message;
import android.view.View;

class ShotClickListener implements View.OnClickListener {
	final ScreenShotAdapter adapter;

	ShotClickListener(ScreenShotAdapter screenshotadapter) {
		adapter = screenshotadapter;
	}

	@Override
	public void onClick(View view) {
		Message message = adapter.handler.obtainMessage(260);
		if (view.getTag() != null && (view.getTag() instanceof Integer)) {
			message.arg1 = ((Integer) view.getTag()).intValue();
		} else {
			// A missing or non-Integer tag falls back to index 0.
			message.arg1 = 0;
		}

		message.sendToTarget();
	}
}

/*
 * Handles a tap on the add-picture slot by logging a user event and posting message 259 to the
 * adapter's handler, carrying the remaining slot count.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.os.Message;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class PublishClickListener implements View.OnClickListener {
	final ScreenShotAdapter adapter;

	PublishClickListener(ScreenShotAdapter screenshotadapter) {
		adapter = screenshotadapter;
	}

	@Override
	public void onClick(View view) {
		MTAReport.reportUserEvent("bo_fs_bar_publish_plus");
		Message message = adapter.handler.obtainMessage(259);
		// With 2 shots arg1 is 4; the value is not clamped, so holding 7 or more shots sends a
		// negative number.
		message.arg1 = 6 - adapter.getShotCount();
		message.sendToTarget();
	}
}

/*
 * Receives batch download progress for the select popup and forwards it to the activity's handler.
 * A finished download sends message 1 and any error sends message 2.
 */
package com.tencent.qqlive.ona.startheme.activity;

import com.tencent.qqlive.ona.image.BatchProgressListener;
import com.tencent.qqlive.ona.utils.AppLog;

class StarThemeSelectProgressListener implements BatchProgressListener {

	final StarThemeSelectPopActivity activity;

	StarThemeSelectProgressListener(StarThemeSelectPopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(final int errCode, final int percent) {
		AppLog.info("StarThemeSelectPopActivity", "errCode : " + errCode + ", percent : " + percent);

		// The bar update is posted before message 1, so the handler's queue order shows 100 before
		// the theme is applied.
		activity.handler.post(new StarThemeSelectProgressRunnable(this, percent));

		if (errCode == 0) {
			if (percent >= 100) {
				activity.handler.obtainMessage(1).sendToTarget();
			}
		} else {
			activity.handler.obtainMessage(2).sendToTarget();
		}
	}

}

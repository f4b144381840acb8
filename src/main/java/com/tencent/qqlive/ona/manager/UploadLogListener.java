/*
 * Tells the user through a short toast, using string resources, whether a log upload succeeded or
 * failed.
 */
package com.tencent.qqlive.ona.manager;

import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import vspi.LogReport;

final class UploadLogListener implements LogReport.IListener {
	@Override
	public void onReportSuccess() {
		ToastUtils.showShort(R.string.upload_log_success_tip);
	}

	@Override
	public void onReportFailed() {
		ToastUtils.showShort(R.string.upload_log_failed_tip);
	}
}

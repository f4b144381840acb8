/*
 * Runnable that forwards the activity's decoded QR code data to sendData and logs a scan event.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;

class QrCodeResultTask implements Runnable {

	final DlnaDeviceListActivity activity;

	QrCodeResultTask(DlnaDeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The decoded text is shown in a toast only when file logging is enabled.
		if (AppLog.isFileLogEnabled()) {
			ToastUtils.showShort("decode后的二维码:"+activity.data);
		}
		// It reads activity.data when it runs, not when it is built, so a later change to that
		// field is what gets sent.
		activity.sendData(activity.data);
		MTAReport.reportUserEvent("weixin_scan_qrcode");
	}
}

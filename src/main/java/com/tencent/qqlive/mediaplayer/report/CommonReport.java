package com.tencent.qqlive.mediaplayer.report;

import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

/**
 * The fields every player report carries: the device's guid, the app's package and version.
 */
public class CommonReport {

	public static ReportProperties getRequiredReportValue() {
		ReportProperties prop = new ReportProperties();
		prop.put("guid", TencentVideo.getStaGuid());
		prop.put("app_package", TencentVideo.getPackageName());
		if (TencentVideo.getApplicationContext() != null) {
			prop.put("appver", VcSystemInfo.getAppVersionName(TencentVideo.getApplicationContext()));
		}
		return prop;
	}
}

/*
 * Callback for the iResearch tracking SDK that logs each send stage and, when the config key
 * iresearchCallbackMtaReport is 1 (the default when unset), reports successes and failures to MTA
 * with the current time.
 */
package com.tencent.qqlive.ona.base;

import cn.com.iresearch.mapptracker.IRCallBack;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * 收视率调查回调;
 * 
 * */
final class IResearchCallback implements IRCallBack {
	//数据发送成功;
	public void sendSuccess() {
		if (AppConfig.getConfig("iresearchCallbackMtaReport", 1) == 1) {
			MTAReport.reportUserEvent("iresearch_report_succ", "iresearch_report_time", String.valueOf(System.currentTimeMillis()));
		}
		AppLog.verbose("AppInitManager", "数据发送成功");
	}

	//数据准备发送;
	public void preSend() {
		AppLog.verbose("AppInitManager", "数据准备发送");
	}

	//数据发送失败
	public void sendFail(String failMsg) {
		if (AppConfig.getConfig("iresearchCallbackMtaReport", 1) == 1) {
			// String.valueOf turns a null failure message into the text "null" instead of failing.
			MTAReport.reportUserEvent("iresearch_report_fail", "iresearch_report_time", String.valueOf(System.currentTimeMillis()),
							"iresearch_report_fail_arg", String.valueOf(failMsg));
		}
		AppLog.verbose("AppInitManager", "数据发送失败");
	}

}

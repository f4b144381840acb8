package com.tencent.oma.push.guid;

/**
 * result of an asynchronous device info report
 */
public interface GuidReportCallback {

	void onSuccess();

	void onError(int code, String msg);
}

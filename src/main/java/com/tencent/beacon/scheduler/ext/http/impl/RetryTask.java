/*
 * Runs on its own thread after one access attempt and, if sampled, sends a ReportRecord describing
 * it. The sampling rate is looked up by result code in the owner scheduler's SamplingConfig,
 * falling back to its default rate; without a config or rate table every attempt is sampled. The
 * record draws on the result, request and attempt captured at construction.
 */
package com.tencent.beacon.scheduler.ext.http.impl;

import com.tencent.model.SamplingConfig;
import com.tencent.beacon.scheduler.common.SdkInfo;
import com.tencent.beacon.scheduler.common.report.ReportRecord;
import com.tencent.beacon.scheduler.common.report.ReportSender;
import com.tencent.beacon.scheduler.util.Logger;
import com.tencent.beacon.scheduler.util.NetworkUtil;
import com.tencent.beacon.scheduler.ext.http.AccessAttempt;
import com.tencent.beacon.scheduler.ext.http.AccessRequest;

/**
 * reports the outcome of one access attempt
 */
final class RetryTask implements Runnable {

	private AccessRequest request;
	/**
	 * The caller's retryCount after its post-attempt update, sent as record.retryIndex.
	 */
	private int retryIndex;
	private HttpAccessResult result;
	private AccessAttempt attempt;
	/**
	 * True when the attempt's list index fell within the scheduler entries.
	 */
	private boolean retryFlag;
	private HttpAccessClientImpl owner;

	RetryTask(HttpAccessClientImpl cli, AccessRequest request,
                     HttpAccessResult result, int lastIndex, AccessAttempt attempt, boolean source) {
		this.owner = cli;
		this.request = request;
		this.result = result;
		this.retryIndex = lastIndex;
		this.attempt = attempt;
		this.retryFlag = source;
	}
	@Override
	public final void run() {
		int code = result.resultCode;
		// Requires initScheduler to have set owner.scheduler before the attempt finished.
		SamplingConfig config = owner.scheduler.getSamplingConfig();
		boolean sample = true;
		if(config != null && config.sampleRates != null) {
			Byte rate = (Byte) config.sampleRates.get(code);
			if(rate == null) {
				rate = config.defaultRate;
			}
			// Rates act as percentages: rate 10 samples about one attempt in ten, 100 samples
			// every one, and 0 practically none.
			sample = (Math.random() * 100 <= rate.floatValue());
		}
		if (sample && request.isReportEnabled()) {
			if (result.resultCode != 0 && result.resultCode != -4) {
				code = result.resultCode;
			}

			ReportRecord record = new ReportRecord();
			SdkInfo.getAppKey();
			SdkInfo.getDeviceId();
			SdkInfo.getAppVersion();
			record.sdkVersion = SdkInfo.getSdkVersion();
			SdkInfo.getLogAppKey();
			record.networkType = NetworkUtil.getNetworkType();
			// The APN is recorded only when the network type is 1.
			if (record.networkType == 1) {
				record.apn = NetworkUtil.getApn();
			} else {
				NetworkUtil.getApn();
			}
			NetworkUtil.getNetworkOperator();
			record.domain = request.getDomain();
			record.accessIp = "" + attempt.accessIp;
			record.networkAvailable = NetworkUtil.isNetworkAvailable() ? 1 : 0;
			record.resultCode = result.resultCode;
			record.message = "";
			if (result.exception != null) {
				record.exceptionName = result.exception.getClass().getSimpleName();
			}
			record.extraCode = 0;
			record.connectTime = attempt.connectTime;
			record.sendTime = attempt.sendTime;
			record.readTime = attempt.readTime;
			if (request.getPostData() != null) {
				record.postDataLength = request.getPostData().length;
			}
			record.extraInfo = request.getExtraInfo();
			record.url = attempt.url;
			record.retryIndex = retryIndex;
			// 0 when the address came from the scheduler part of the list, 1 otherwise.
			record.isDefaultIp = (retryFlag ? 0 : 1);
			ReportSender.getInstance();
			ReportSender.report(record);
			Logger.info("HttpAccessClientImplByHC", "finish report");
		}
	}
}

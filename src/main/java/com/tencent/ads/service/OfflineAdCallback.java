/*
 * Handles the result of AdService.loadOfflineAd. On either outcome it sends a monitor ping built
 * from the request's report with ad type 1 and offline status 4, adding the error code on failure.
 * Only a non-null response is handed to OfflineManager.
 */
package com.tencent.ads.service;

import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.utility.AdLog;
import com.tencent.ads.view.AdErrorCode;
import com.tencent.ads.view.AdRequest;

class OfflineAdCallback implements AdListener {

	final AdService service;

	private final AdRequest request;

	/**
	 * 离线广告加载回调监听器
	 * 
	 * @param request
	 */
	OfflineAdCallback(AdService service, AdRequest request) {
		this.service = service;
		this.request = request;
	}

	@Override
	public void onAdLoaded(AdResponse response) {
		AdLog.v("loadOfflineAd onResponse");
		// A null response is ignored entirely, with no ping and no handoff.
		if (response != null) {
			if (request != null) {
				AdReport report = request.getRequestInfo();
				report.setAdType(1, true);
				report.setOfflineStatus(String.valueOf(4));
				PingHelper.doMonitorPing(report);
			}
			OfflineManager.onGetResponse(response);
		}
	}

	@Override
	public void onAdError(AdErrorCode error) {
		AdLog.v("loadOfflineAd onFailed: " + error);
		if (request != null) {
			AdReport report = request.getRequestInfo();
			report.setAdType(1, true);
			report.setErrorCode(error);
			report.setOfflineStatus(String.valueOf(4));
			PingHelper.doMonitorPing(report);
		}

	}

}

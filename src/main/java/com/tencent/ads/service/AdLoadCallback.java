package com.tencent.ads.service;

import com.tencent.ads.data.PlayRecord;
import com.tencent.ads.view.AdErrorCode;

class AdLoadCallback implements AdListener {

	final AdService service;

	private final AdLoader loader;

	private final PlayRecord record;

	/**
	 * 加载广告缓存回调监听器
	 */
	AdLoadCallback(AdService service, AdLoader loader, PlayRecord record) {
		this.service = service;
		this.loader = loader;
		this.record = record;
	}

	@Override
	public void onAdLoaded(AdResponse response) {
		// Results for a cancelled loader are dropped, so a superseded preload cannot overwrite the
		// session record. Loaded responses are marked played before being stored.
		if (!loader.isCanceled()) {
			response.setPlayed(true);
			record.setPlayInfo(response);
			AdSessionState.getInstance().setAdRecord(record);
		}
	}

	@Override
	public void onAdError(AdErrorCode error) {
		if (!loader.isCanceled()) {
			record.setPlayerView(error);
			AdSessionState.getInstance().setAdRecord(record);
		}
	}

}

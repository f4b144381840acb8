/*
 * Image callback that saves a downloaded logo onto its AdDownloadInfo. If the task was cancelled
 * or no bitmap arrived, it returns early, so logoBitmap keeps its previous value.
 */
package com.tencent.ads.view;

import android.graphics.Bitmap;

import com.tencent.ads.data.AdDownloadInfo;
import com.tencent.ads.service.ImageCallback;
import com.tencent.ads.service.ImageRequest2;
import com.tencent.ads.utility.AdLog;

class AppLogoCallback implements ImageCallback {

	private final ImageRequest2 downloadTask;

	private final AdDownloadInfo adItem;

	final AdView owner;

	AppLogoCallback(AdView owner, ImageRequest2 downloadTask, AdDownloadInfo adItem) {
		this.owner = owner;
		this.downloadTask = downloadTask;
		this.adItem = adItem;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		if (downloadTask.isCancelled() || bitmap == null) {
			return;
		}

		AdLog.d("AdView", "downloadAppLogo done");

		adItem.logoBitmap = bitmap;

	}
}

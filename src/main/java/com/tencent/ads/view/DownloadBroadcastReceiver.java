package com.tencent.ads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.utility.AdLog;

class DownloadBroadcastReceiver extends BroadcastReceiver {
	final AdView adView;

	DownloadBroadcastReceiver(AdView adview) {
		super();
		adView = adview;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent != null
				&& "com.tencent.qqlive.tad.download.taddownloadmanager"
						.equals(intent.getAction())) {
			String s = intent.getStringExtra("url");
			String s1 = intent.getStringExtra("savePath");
			int i = intent.getIntExtra("state", 0);
			AdLog.v("AdView", (new StringBuilder(
					"DownloadReceiver url: ")).append(s).append(", savePath: ")
					.append(s1).append(", state: ").append(i).toString());
			try {
				AdItem aditem = adView.adResponse.getAds()[adView.currentIndex];
				if (aditem.getHasDownloadItem()
						&& s.equals(aditem.getDownloadItem().downloadUrl)) {
					aditem.getDownloadItem().savePath = s1;
					aditem.getDownloadItem().downloadState = i;
					if (adView.actionButton != null) {
						adView.uiHandler
								.post(new DownloadStateRunnable(this, i));
					}
				}
			} catch (Exception exception) {
			}
		}
	}
}

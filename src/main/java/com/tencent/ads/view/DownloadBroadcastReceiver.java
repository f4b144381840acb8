package com.tencent.ads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.utility.AdLog;

class DownloadBroadcastReceiver extends BroadcastReceiver {
	final AdView $this;

	DownloadBroadcastReceiver(AdView adview) {
		super();
		$this = adview;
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
				AdItem aditem = $this.adResponse.getAds()[$this.currentIndex];
				if (aditem.getHasDownloadItem()
						&& s.equals(aditem.getDownloadItem().downloadUrl)) {
					aditem.getDownloadItem().savePath = s1;
					aditem.getDownloadItem().downloadState = i;
					if ($this.actionButton != null) {
						$this.uiHandler
								.post(new DownloadStateRunnable(this, i));
					}
				}
			} catch (Exception exception) {
			}
		}
	}
}

/*
 * Listens for download progress broadcasts and, when the URL matches the current ad's download
 * item, stores the save path and state on that item and posts a button-label update to the UI
 * handler.
 */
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
		// Broadcasts with any other action are ignored.
		if (intent != null
				&& "com.tencent.qqlive.tad.download.taddownloadmanager"
						.equals(intent.getAction())) {
			String url = intent.getStringExtra("url");
			String savePath = intent.getStringExtra("savePath");
			// A missing state extra reads as 0, which matches no label case in
			// DownloadStateRunnable.
			int state = intent.getIntExtra("state", 0);
			AdLog.v("AdView", (new StringBuilder(
					"DownloadReceiver url: ")).append(url).append(", savePath: ")
					.append(savePath).append(", state: ").append(state).toString());
			try {
				// Indexing with currentIndex can fail when there is no response or the index is
				// out of range; such errors, and a missing url extra, end up in the empty catch.
				AdItem adItem = adView.adResponse.getAds()[adView.currentIndex];
				if (adItem.getHasDownloadItem()
						&& url.equals(adItem.getDownloadItem().downloadUrl)) {
					adItem.getDownloadItem().savePath = savePath;
					adItem.getDownloadItem().downloadState = state;
					// The item is updated even without an action button; only the label update
					// needs the button.
					if (adView.actionButton != null) {
						adView.uiHandler
								.post(new DownloadStateRunnable(this, state));
					}
				}
			} catch (Exception exception) {
			}
		}
	}
}

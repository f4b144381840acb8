package com.tencent.ads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.utility.AdLog;

/**
 * Follows installs and removals of the current app ad's package, so its button offers to launch
 * the app once it is installed and to download it again once it is removed.
 */
class InstallReceiver extends BroadcastReceiver {
	final AdView adView;

	InstallReceiver(AdView adview) {
		adView = adview;
	}

	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getData() == null) {
			return;
		}
		final String packageName = intent.getData().getSchemeSpecificPart();
		AdLog.v("AdView", "InstallReceiver " + intent.getAction() + " " + packageName);
		try {
			AdItem adItem = adView.adResponse.getAds()[adView.currentIndex];
			if (!adItem.getHasDownloadItem() || !packageName.equals(adItem.getDownloadItem().packageName)
					|| adView.actionButton == null) {
				return;
			}
			final boolean removed = "android.intent.action.PACKAGE_REMOVED".equals(intent.getAction());
			adView.uiHandler.post(new Runnable() {
				public void run() {
					adView.actionButton.setText(removed ? "\u4E0B\u8F7D\u5E94\u7528" : "\u542F\u52A8\u5E94\u7528");
				}
			});
		} catch (Exception exception) {
		}
	}
}

/*
 * Click handler for a GameLaunchBanner button. The action code fixed at construction decides what
 * a click does with the banner's download manager and app info.
 */
package com.tencent.qqlive.ona.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppUtils;

class GameLaunchClickListener implements android.view.View.OnClickListener {
	final int action;
	final GameLaunchBanner banner;

	GameLaunchClickListener(GameLaunchBanner launchBanner, int state) {
		banner = launchBanner;
		action = state;
	}

	@Override
	public void onClick(View view) {
		// Clicks are ignored until the banner has app info.
		if (banner.appInfo == null)
			return;
		switch (action) {
		// Any code other than 10, 11 and 13 starts the download task, passing the banner's extra
		// text, source flag and report params.
		default:
			banner.mDownloadManager.startTaskWithExtra(banner.appInfo.packageName, banner.appInfo.downloadUrl, banner.appInfo.name,
					banner.appInfo.iconUrl, banner.extraText, banner.appInfo.channel,
					banner.mDownloadSource.isFlagged(), banner.buildReportParams());
			break;

		case 10:
			// Code 10 launches the package and reports a click event of type 1.
			banner.launchApp(banner.appInfo.packageName);
			MTAReport.reportUserEvent("game_detail_download_click", new String[] {
					"type", "1", "packageName", banner.appInfo.packageName, "channel", banner.appInfo.channel,
					"extraParams", banner.buildReportParams()
			});
			break;

		case 11:
			// install the already downloaded package if there is one
			if (!TextUtils.isEmpty(banner.extraInfo))
				AppUtils.installApk(banner.extraInfo);
			else
				banner.mDownloadManager.startTaskWithExtra(banner.appInfo.packageName, banner.appInfo.downloadUrl,
						banner.appInfo.name, banner.appInfo.iconUrl, banner.extraText, banner.appInfo.channel,
						banner.mDownloadSource.isFlagged(), banner.buildReportParams());
			// The type 2 event is reported whether extraInfo was installed or the download was
			// started.
			MTAReport.reportUserEvent("game_detail_download_click", new String[] {
					"type", "2", "packageName", banner.appInfo.packageName, "channel", banner.appInfo.channel,
					"extraParams", banner.buildReportParams()
			});
			break;

		case 13:
			// Code 13 pauses the task identified by the download URL and reports nothing.
			banner.mDownloadManager.pauseTask(banner.appInfo.downloadUrl);
			break;
		}
	}
}

/*
 * Handles a click on an app entry. If the package is not installed, it starts a download of
 * downloadUrl. Otherwise it opens the app, trying appInfo.openUrl first and falling back to
 * launching by package name.
 */
package com.tencent.qqlive.ona.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.services.download.DownloadCallbacks;

class AppLaunchClickListener implements View.OnClickListener {

    final AppLaunchBanner banner;

    final String packageName;

    final AppInfo appInfo;

    final String downloadUrl;

    AppLaunchClickListener(AppLaunchBanner banner, String packageName,
            AppInfo appInfo, String downloadUrl) {
        this.banner = banner;
        this.packageName = packageName;
        this.appInfo = appInfo;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View view) {
        // isAppInstall returning zero or below counts as not installed.
        if (AppUtils.isAppInstall(QQLiveApplication.getAppContext(), packageName) <= 0) {
            DownloadCallbacks.startDownload(downloadUrl, null);
        } else {
            String openurl = appInfo.openUrl;
            if (!TextUtils.isEmpty(openurl)) {
                try {
                    // The intent is started from the application context rather than an Activity,
                    // so FLAG_ACTIVITY_NEW_TASK is required. If parsing or starting throws, for
                    // example because no activity handles the URI, the catch launches the app by
                    // package name instead.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(openurl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    QQLiveApplication.getAppContext().startActivity(
                            intent);
                } catch (Exception e) {
                    AppUtils.launchAPP(QQLiveApplication.getAppContext(),
                            packageName);
                }
            } else {
                AppUtils.launchAPP(QQLiveApplication.getAppContext(),
                        packageName);
            }
        }
    }

// End of AppLaunchClickListener
}

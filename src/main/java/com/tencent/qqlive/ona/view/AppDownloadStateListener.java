/*
 * Maps download-service state callbacks onto the same banner views that AppDownloadListener
 * drives. State 2 shows the progress bar and the last downloading text. State 4 shows a completion
 * title. Any other state shows an install prompt. The install check goes through
 * AppUtils.isAppInstall with the application context, and a result of zero or less is what allows
 * the title text to change.
 */
package com.tencent.qqlive.ona.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.services.download.DownloadCallbackStub;
import com.tencent.tvoem.R;

class AppDownloadStateListener extends DownloadCallbackStub
{
    final AppLaunchBanner banner;
    final AppInfo appInfo;
    final String packageName;

    AppDownloadStateListener(AppLaunchBanner banner, AppInfo appInfo, String packageName)
    {
        this.banner = banner;
        this.appInfo = appInfo;
        this.packageName = packageName;
    }

    @Override
    public void onDownloadStateChanged(String taskId, String url, int state, int totalBytes, String message)
    {
        // Reuses the text last stored in packageHint. It falls back to the tips and then to the
        // generic downloading string only when nothing was stored yet.
        if (state == 2)
        {
            banner.progressBar.setVisibility(View.VISIBLE);
            String lastHint = banner.packageHint;
            if (TextUtils.isEmpty(lastHint))
            {
                if (!TextUtils.isEmpty(appInfo.downloadingTips))
                    lastHint = appInfo.downloadingTips;
                else
                    lastHint = banner.getResources().getString(R.string.downloading);
            }
            banner.downloadingText.setText(lastHint);
            banner.downloadingText.setVisibility(View.VISIBLE);
            banner.titleText.setVisibility(View.GONE);
        }
        else if (state == 4)
        {
            // This check uses appInfo.packageName. When it returns a positive value, this state
            // changes nothing.
            if (AppUtils.isAppInstall(QQLiveApplication.getAppContext(), appInfo.packageName) <= 0)
            {
                banner.progressBar.setVisibility(View.GONE);
                banner.downloadingText.setVisibility(View.GONE);
                banner.installHint = banner.getResources().getString(R.string.download_complete);
                banner.titleText.setText(banner.installHint);
                banner.titleText.setVisibility(View.VISIBLE);
            }
        }
        else
        // 其他状态显示点击安装文案
        {
            // The title is made visible in every remaining state. Its text is replaced only when
            // the check on the constructor's packageName returns zero or less; otherwise it keeps
            // whatever it showed before.
            banner.titleText.setVisibility(View.VISIBLE);
            if (AppUtils.isAppInstall(QQLiveApplication.getAppContext(), packageName) <= 0)
            {
                if (!TextUtils.isEmpty(appInfo.installTips))
                {
                    banner.titleText.setText(appInfo.installTips);
                }
                else
                {
                    banner.titleText.setText(R.string.app_install_tips);
                }
            }
        }
    }
}

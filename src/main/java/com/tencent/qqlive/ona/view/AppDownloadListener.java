/*
 * Updates the banner's progress bar, downloading text and title text from download callbacks for
 * one task, and ignores callbacks for any other resource URL. A negative progress value marks a
 * pure state report, and the state code picks which views are shown. A non-negative value is a
 * progress report that moves the bar and rewrites the text. The text shown while downloading is
 * stored back in the banner's packageHint, where the state branch here and
 * AppDownloadStateListener read it again.
 */
package com.tencent.qqlive.ona.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.AppInfo;
import com.tencent.qqlive.services.download.DownloadStateListener;
import com.tencent.tvoem.R;

class AppDownloadListener implements DownloadStateListener
{
    final AppLaunchBanner banner;
    final String taskId;
    final AppInfo appInfo;

    AppDownloadListener(AppLaunchBanner banner, String taskId, AppInfo appInfo)
    {
        this.banner = banner;
        this.taskId = taskId;
        this.appInfo = appInfo;
    }

    @Override
    public void onDownloadStateChanged(String resourceUrl, String filePath, int state, int progress, String errorMsg)
    {
        // A callback whose resource URL differs from the stored task id leaves the banner
        // untouched.
        if (taskId.equals(resourceUrl))
        {
            if (progress < 0)
            {
                // States 4 and 3 both hide the progress views and put a string in the title. The
                // string is also kept in installHint: download_complete for state 4,
                // download_failed for state 3.
                if (state == 4)
                {
                    banner.progressBar.setVisibility(View.GONE);
                    banner.downloadingText.setVisibility(View.GONE);
                    banner.installHint = banner.getResources().getString(R.string.download_complete);
                    banner.titleText.setText(banner.installHint);
                    banner.titleText.setVisibility(View.VISIBLE);
                }
                else if (state == 3)
                {
                    banner.installHint = banner.getResources().getString(R.string.download_failed);
                    banner.titleText.setText(banner.installHint);
                    banner.titleText.setVisibility(View.VISIBLE);
                    banner.downloadingText.setVisibility(View.GONE);
                    banner.progressBar.setVisibility(View.GONE);
                }
                else if (state == 2 || state == 1)
                {
                    banner.progressBar.setVisibility(View.VISIBLE);
                    banner.downloadingText.setVisibility(View.VISIBLE);
                    // Text priority is appInfo.downloadingTips first, then the banner's last
                    // packageHint, then the generic downloading string.
                    String str = banner.packageHint;
                    if (!TextUtils.isEmpty(appInfo.downloadingTips))
                        str = appInfo.downloadingTips;
                    if (TextUtils.isEmpty(str))
                        str = banner.getResources().getString(R.string.downloading);
                    banner.downloadingText.setText(str);
                    banner.titleText.setVisibility(View.GONE);
                }
            }
            else
            {
                banner.progressBar.setProgress(progress);
                String str = "";
                if (!TextUtils.isEmpty(appInfo.downloadingTips))
                    str = appInfo.downloadingTips;
                else
                    str = banner.getResources().getString(R.string.downloading);
                // The percent suffix is added only for values from 1 to 99. For example, progress
                // 42 shows the text plus " 42%", while 0 and 100 show the plain text.
                if (progress > 0 && progress < 100)
                {
                    str += " " + progress + "%";
                }
                banner.downloadingText.setText(str);
                // Stored so that a later state-only callback can show the latest progress text
                // again.
                banner.packageHint = str;
            }
        }
    }
}

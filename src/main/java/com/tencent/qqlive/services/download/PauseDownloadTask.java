/*
 * Pauses one download on the service's work thread and reports a pause event, in the same pattern
 * as CancelDownloadTask. An SDK task found by url is paused and marked stopped. Otherwise a
 * QQDownloader task found by package name only triggers startToDownloadTaskList.
 */
package com.tencent.qqlive.services.download;

import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;

import java.util.Properties;

class PauseDownloadTask implements Runnable {
    final DownloadConfigListener owner;
    final String url;
    final String packageName;
    final String extra;

    PauseDownloadTask(DownloadConfigListener downloadConfigListener, String url, String packageName, String extra) {
        this.owner = downloadConfigListener;
        this.url = url;
        this.packageName = packageName;
        this.extra = extra;
    }

    @Override
    public void run() {
        Properties commonProperties;
        DownloadTaskInfo downloadTaskInfo;
        synchronized (this.owner.service.sdkTaskMap) {
            downloadTaskInfo = (DownloadTaskInfo) this.owner.service.sdkTaskMap.get(this.url);
        }
        if (downloadTaskInfo != null) {
            this.owner.service.downloadClient.pauseDownloadTask(this.url);
            // Unlike cancel, the stopped flag is false and this method pushes no state notice to
            // listeners.
            this.owner.service.onTaskStopped(this.url, false);
        } else {
            synchronized (this.owner.service.qqDownloaderTaskMap) {
                downloadTaskInfo = (DownloadTaskInfo) this.owner.service.qqDownloaderTaskMap.get(this.packageName);
            }
            if (downloadTaskInfo != null) {
                try {
                    this.owner.service.qqDownloaderSdk.startToDownloadTaskList(QQLiveApplication.getAppContext());
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
        // Properties come from extra if it is non-empty, else from the found task's stored
        // properties, else from the common defaults; packageName is then written into that object.
        if (TextUtils.isEmpty(this.extra)) {
            if (downloadTaskInfo != null) {
                commonProperties = downloadTaskInfo.properties;
            } else {
                commonProperties = MTAReport.getCommonProperties();
            }
        } else {
            commonProperties = DownloadService.buildReportProperties(this.extra);
        }
        commonProperties.setProperty("packageName", this.packageName);
        MTAReport.reportUserEvent("game_apk_download_pause", commonProperties);
    }
}

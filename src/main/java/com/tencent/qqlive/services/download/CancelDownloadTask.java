/*
 * Cancels one download on the service's work thread and then reports a cancel event. run first
 * looks the url up in the service's SDK task map. If the url is there, it cancels the task in the
 * download client, marks it stopped with true and pushes state 7 to listeners. If not, it looks
 * the package name up in the QQDownloader task map, and for a hit it only calls
 * startToDownloadTaskList with the application context. Both maps are shared with other threads,
 * so each lookup holds that map's lock.
 */
package com.tencent.qqlive.services.download;

import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;

import java.util.Properties;

class CancelDownloadTask implements Runnable {
    final DownloadConfigListener owner;
    final String url;
    final String packageName;
    final String extra;

    CancelDownloadTask(DownloadConfigListener downloadConfigListener, String url, String packageName, String extra) {
        this.owner = downloadConfigListener;
        this.url = url;
        this.packageName = packageName;
        this.extra = extra;
    }

    @Override
    public void run() {
        Properties commonProperties;
        DownloadTaskInfo downloadTaskInfo;
        // Only the lookup runs under the lock; the cancel calls below run after the lock is
        // released.
        synchronized (this.owner.service.sdkTaskMap) {
            downloadTaskInfo = (DownloadTaskInfo) this.owner.service.sdkTaskMap.get(this.url);
        }
        if (downloadTaskInfo != null) {
            this.owner.service.downloadClient.cancelDownloadTask(this.url);
            this.owner.service.onTaskStopped(this.url, true);
            this.owner.service.notifyStateChanged(this.url, downloadTaskInfo.packageName, 7, -1, null);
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
        // The report properties come from extra when it is non-empty, else from the found task's
        // stored properties, else from the common defaults. packageName is then written into the
        // chosen object, so a stored task's properties change in place.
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
        MTAReport.reportUserEvent("game_apk_download_cancel", commonProperties);
    }
}

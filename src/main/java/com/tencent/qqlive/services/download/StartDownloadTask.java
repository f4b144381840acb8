/*
 * Starts a download on the work thread, trying QQDownloader first and falling back to the SDK
 * download client. With a package name and QQDownloader enabled, it reads that package's
 * QQDownloader state, calls startToDownloadTaskList and records the task in qqDownloaderTaskMap.
 * Any throw there sends the request down the SDK path instead. The SDK path checks the url's
 * status, reports a finished file or status 1, and otherwise records, starts and replays the SDK
 * task.
 */
package com.tencent.qqlive.services.download;

import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDKParam;

import java.io.File;
import java.util.Properties;

class StartDownloadTask implements Runnable {
    final DownloadConfigListener owner;
    final TaskParam param;

    StartDownloadTask(DownloadConfigListener downloadConfigListener, TaskParam param) {
        this.owner = downloadConfigListener;
        this.param = param;
    }

    @Override
    public void run() {
        boolean handledByQQDownloader;
        boolean alreadyDownloaded = false;
        // One Properties object built from the report extra is shared by every event below and
        // stored on any newly created task record.
        Properties properties = DownloadService.buildReportProperties(this.param.reportExtra);
        properties.setProperty("packageName", this.param.packageName);
        properties.setProperty("channel", this.param.channel);
        if (TextUtils.isEmpty(this.param.packageName) || !this.owner.service.isQQDownloaderEnabled()) {
            handledByQQDownloader = false;
        } else {
            handledByQQDownloader = true;
            TMQQDownloaderOpenSDKParam openSdkParam = new TMQQDownloaderOpenSDKParam("1234", "", "", 0, "QQLIVE.GAME", this.param.packageName, "", "1", this.param.channel, "");
            TMAssistantDownloadTaskInfo downloadTaskState = this.owner.service.qqDownloaderSdk.getDownloadTaskState(openSdkParam);
            int taskState = 0;
            if (downloadTaskState != null) {
                // QQDownloader states 1 to 3 become 8 and state 4 becomes 9; any other state, or
                // no state at all, gives 0.
                switch (downloadTaskState.mState) {
                    case 1:
                    case 2:
                    case 3:
                        taskState = 8;
                        break;
                    case 4:
                        taskState = 9;
                        break;
                    default:
                        taskState = 0;
                        break;
                }
            }
            AppLog.info("DownloadService", "QQDownloader start  taskState:" + taskState);
            try {
                // For state 8 the task list is opened without naming this task; for 9 or 0 it is
                // opened with this task's parameters and both flags true.
                if (taskState == 8) {
                    this.owner.service.qqDownloaderSdk.startToDownloadTaskList(QQLiveApplication.getAppContext());
                    MTAReport.reportUserEvent("game_apk_scan", properties);
                } else {
                    this.owner.service.qqDownloaderSdk.startToDownloadTaskList(QQLiveApplication.getAppContext(), openSdkParam, true, true);
                    MTAReport.reportUserEvent("game_apk_download_by_qqdownloader", properties);
                }
                // An existing record for the package is kept as it is, so a repeated start does
                // not replace its state or properties.
                synchronized (this.owner.service.qqDownloaderTaskMap) {
                    DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) this.owner.service.qqDownloaderTaskMap.get(this.param.packageName);
                    if (downloadTaskInfo == null) {
                        downloadTaskInfo = new DownloadTaskInfo();
                        downloadTaskInfo.channel = this.param.channel;
                        downloadTaskInfo.state = taskState;
                        downloadTaskInfo.url = this.param.url;
                        downloadTaskInfo.packageName = this.param.packageName;
                        downloadTaskInfo.properties = properties;
                        this.owner.service.qqDownloaderTaskMap.put(this.param.packageName, downloadTaskInfo);
                    }
                }
            } catch (Throwable e) {
                AppLog.logException("DownloadService", e);
                // A throw from the downloader calls or the map update sends this request down the
                // SDK path below.
                handledByQQDownloader = false;
            }
        }
        if (!handledByQQDownloader) {
            int status = this.owner.service.getTaskStatus(this.param.url);
            // For a non-zero status, an SDK task in state 4 whose save file exists is reported as
            // finished with status 4, which matches neither branch below. Otherwise the status is
            // read again.
            if (status != 0) {
                TMAssistantDownloadTaskInfo sdkTaskState = this.owner.service.downloadClient.getDownloadTaskState(this.param.url);
                if (sdkTaskState != null && sdkTaskState.mState == 4 && sdkTaskState.mSavePath != null && new File(sdkTaskState.mSavePath).exists()) {
                    this.owner.service.notifyStateChanged(this.param.url, this.param.packageName, 4, -1, sdkTaskState.mSavePath);
                    alreadyDownloaded = true;
                    status = 4;
                }
                if (!alreadyDownloaded) {
                    status = this.owner.service.getTaskStatus(this.param.url);
                }
            }
            // Status 1 is answered with state 10 and an empty path, and nothing is started.
            if (status == 1) {
                this.owner.service.notifyStateChanged(this.param.url, this.param.packageName, 10, -1, "");
            } else if (status == 0) {
                MTAReport.reportUserEvent("game_apk_download_by_sdk", properties);
                synchronized (this.owner.service.sdkTaskMap) {
                    DownloadTaskInfo taskInfo = (DownloadTaskInfo) this.owner.service.sdkTaskMap.get(this.param.url);
                    // A record is created only for a new url. Its notification id is the
                    // incremented notificationIdSeed; for example a seed of 4 gives id 5, and the
                    // seed becomes 5.
                    if (taskInfo == null) {
                        taskInfo = new DownloadTaskInfo();
                        taskInfo.channel = this.param.channel;
                        taskInfo.state = status;
                        taskInfo.url = this.param.url;
                        taskInfo.packageName = this.param.packageName;
                        taskInfo.savePath = this.param.savePath;
                        taskInfo.fileName = this.param.fileName;
                        DownloadService downloadService = this.owner.service;
                        int notificationId = downloadService.notificationIdSeed + 1;
                        downloadService.notificationIdSeed = notificationId;
                        taskInfo.notificationId = notificationId;
                        taskInfo.properties = properties;
                        this.owner.service.sdkTaskMap.put(this.param.url, taskInfo);
                    }
                }
                this.owner.service.startSdkTask(this.param.url);
                // After the start, the SDK's current state for the url is fed straight into the
                // SDK listener with error code 0, so clients get a state notice without waiting
                // for the SDK's own event.
                TMAssistantDownloadTaskInfo currentTaskState = this.owner.service.downloadClient.getDownloadTaskState(this.param.url);
                if (currentTaskState != null) {
                    this.owner.service.sdkClientListener.OnDownloadSDKTaskStateChanged(this.owner.service.downloadClient, currentTaskState.mUrl, currentTaskState.mState, 0, "");
                }
            }
        }
    }
}

/*
 * Receives events from the download SDK client and turns them into the service's own state codes
 * for tasks in sdkTaskMap, keyed by url. Events for urls missing from that map are ignored. State
 * events store the new state on the task, tell the service when a task has stopped, and forward
 * the state with progress -1. Progress events forward a percentage, first moving the task to state
 * 2 if it was not already there.
 */
package com.tencent.qqlive.services.download;

import android.text.TextUtils;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tmassistantsdk.downloadclient.ITMAssistantDownloadSDKClientListener;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;

import java.io.File;

class DownloadSdkClientListener implements ITMAssistantDownloadSDKClientListener {
    final DownloadService service;

    DownloadSdkClientListener(DownloadService downloadService) {
        this.service = downloadService;
    }

    /**
     * When the SDK service becomes invalid, each known SDK task is reported with state 3 and its
     * notification is cancelled. The whole loop holds the map lock, and a throw for one task is
     * swallowed so the loop moves on to the rest.
     */
    @Override
    public void OnDwonloadSDKServiceInvalid(TMAssistantDownloadSDKClient client) {
        AppLog.verbose("DownloadService", "service invalid");
        synchronized (this.service.sdkTaskMap) {
            for (DownloadTaskInfo downloadTaskInfo : this.service.sdkTaskMap.values()) {
                try {
                    this.service.notifyStateChanged(downloadTaskInfo.url, downloadTaskInfo.packageName, 3, -1, "");
                    this.service.notificationManager.cancel(downloadTaskInfo.notificationId);
                } catch (Throwable th) {
                }
            }
        }
    }

    @Override
    public void OnDownloadSDKTaskStateChanged(TMAssistantDownloadSDKClient client, String url, int state, int errCode, String errMsg) {
        AppLog.info("DownloadService", "OnDownloadStateChanged,url:" + url + ",state:" + state + " errCode:" + errCode + " errMsg:" + errMsg);
        if (client != null) {
            DownloadTaskInfo downloadTaskInfo;
            synchronized (this.service.sdkTaskMap) {
                downloadTaskInfo = (DownloadTaskInfo) this.service.sdkTaskMap.get(url);
            }
            if (downloadTaskInfo != null) {
                int newState;
                String savePath = null;
                // SDK states map as 1 to 1, 2 to 2, 3 to 5, 5 to 3, 6 to 7, and anything else to
                // 0. States 3 and 6 mark the task stopped with true, and 5 marks it stopped with
                // false.
                switch (state) {
                    case 1:
                        newState = 1;
                        break;
                    case 2:
                        newState = 2;
                        break;
                    case 3:
                        this.service.onTaskStopped(url, true);
                        newState = 5;
                        break;
                    case 4:
                        TMAssistantDownloadTaskInfo downloadTaskState = this.service.downloadClient.getDownloadTaskState(url);
                        // SDK state 4 becomes state 4 only when the SDK gives a non-empty save
                        // path whose file exists. In that case the save path is forwarded and a
                        // finished report is sent; otherwise the task is reported as state 0.
                        if (downloadTaskState != null && !TextUtils.isEmpty(downloadTaskState.mSavePath) && new File(downloadTaskState.mSavePath).exists()) {
                            newState = 4;
                            this.service.onTaskStopped(url, true);
                            savePath = downloadTaskState.mSavePath;
                            DownloadService.reportDownloadFinished(this.service, downloadTaskInfo.properties, downloadTaskInfo.packageName, downloadTaskInfo.channel);
                            break;
                        }
                        newState = 0;
                        break;
                    case 5:
                        newState = 3;
                        this.service.onTaskStopped(url, false);
                        break;
                    case 6:
                        newState = 7;
                        this.service.onTaskStopped(url, true);
                        break;
                    default:
                        newState = 0;
                        break;
                }
                downloadTaskInfo.state = newState;
                this.service.notifyStateChanged(url, downloadTaskInfo.packageName, newState, -1, savePath);
            }
        }
    }

    @Override
    public void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadSDKClient client, String url, long received, long total) {
        DownloadTaskInfo downloadTaskInfo;
        synchronized (this.service.sdkTaskMap) {
            downloadTaskInfo = (DownloadTaskInfo) this.service.sdkTaskMap.get(url);
        }
        if (downloadTaskInfo != null) {
            TMAssistantDownloadTaskInfo downloadTaskState = this.service.downloadClient.getDownloadTaskState(url);
            if (downloadTaskState != null) {
                // The percentage is computed in long arithmetic before the cast; for example 512
                // of 2048 bytes gives 25, and a non-positive total gives 0.
                int progress = total > 0 ? (int) ((100 * received) / total) : 0;
                this.service.updateProgress(url, downloadTaskInfo.packageName, progress);
                // After some other state, the first progress event sends a separate state-only
                // notice with progress -1 before the progress notice.
                if (downloadTaskInfo.state != 2) {
                    downloadTaskInfo.state = 2;
                    this.service.notifyStateChanged(url, downloadTaskInfo.packageName, downloadTaskInfo.state, -1, null);
                }
                this.service.notifyStateChanged(url, downloadTaskInfo.packageName, downloadTaskInfo.state, progress, null);
            }
        }
    }
}

/*
 * Receives QQDownloader open SDK events for tasks in qqDownloaderTaskMap, found by the event's
 * package name; unknown packages are ignored. Progress events forward a percentage together with
 * the task's stored state. State events convert the SDK state, store it on the task and forward it
 * with progress -1.
 */
package com.tencent.qqlive.services.download;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantsdk.openSDK.ITMQQDownloaderOpenSDKListener;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDKParam;

class QQDownloaderListener implements ITMQQDownloaderOpenSDKListener {

    final DownloadService service;

    QQDownloaderListener(DownloadService downloadService) {

        this.service = downloadService;
    }

    @Override
    public void OnDownloadTaskProgressChanged(TMQQDownloaderOpenSDKParam param, long received, long total) {
        if (param != null) {
            DownloadTaskInfo taskInfo;
            synchronized (this.service.qqDownloaderTaskMap) {
                taskInfo = (DownloadTaskInfo) this.service.qqDownloaderTaskMap.get(param.taskPackageName);
            }
            if (taskInfo != null) {
                int progress = 0;
                if (total > 0) {
                    // 100 times received over total is computed in long arithmetic before the
                    // cast; for example 3 of 4 bytes gives 75.
                    progress = (int) ((100 * received) / total);
                }
                AppLog.info("DownloadService", "OnDownloadTaskProgressChanged  packageName\uff1a" + param.taskPackageName + " progress:" + progress);
                this.service.notifyStateChanged(taskInfo.url, param.taskPackageName, taskInfo.state, progress, null);
            }
        }
    }

    @Override
    public void OnDownloadTaskStateChanged(TMQQDownloaderOpenSDKParam param, int sdkState, int errorCode, String errorMsg) {
        if (param != null) {
            DownloadTaskInfo taskInfo;
            synchronized (this.service.qqDownloaderTaskMap) {
                taskInfo = (DownloadTaskInfo) this.service.qqDownloaderTaskMap.get(param.taskPackageName);
            }
            if (taskInfo != null) {
                String savePath = null;
                int state = 0;
                // SDK states 1, 2, 3 and 5 all become 8, and 6 becomes 7. State 4 becomes 4 only
                // when a task state can be read back, which also supplies the save path. Any other
                // case, including 4 with no readable state, leaves 0.
                switch (sdkState) {
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                        state = 8;
                        break;
                    case 4:
                        TMAssistantDownloadTaskInfo downloadTaskState = this.service.qqDownloaderSdk.getDownloadTaskState(param);
                        if (downloadTaskState != null) {
                            state = 4;
                            savePath = downloadTaskState.mSavePath;
                            DownloadService.reportDownloadFinished(this.service, taskInfo.properties, taskInfo.packageName, taskInfo.channel);
                            break;
                        }
                        break;
                    case 6:
                        state = 7;
                        break;
                }
                taskInfo.state = state;
                this.service.notifyStateChanged(taskInfo.url, param.taskPackageName, state, -1, savePath);
            }
        }
    }

    /**
     * Invalid-downloader and service-free events are ignored, and stored task states are left
     * unchanged.
     */
    @Override
    public void OnQQDownloaderInvalid() {
    }

    @Override
    public void OnServiceFree() {
    }
}

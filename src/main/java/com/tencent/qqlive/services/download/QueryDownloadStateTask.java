/*
 * Answers one state query on the work thread by calling the given callback with a state code,
 * progress and save path. The SDK download client is asked first, by url. Only if it returns
 * nothing and QQDownloader is enabled is the QQDownloader asked, by package name. If neither knows
 * the task, the callback still fires with state 0, progress -1 and a null path.
 */
package com.tencent.qqlive.services.download;

import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDKParam;

class QueryDownloadStateTask implements Runnable {

    final DownloadConfigListener owner;
    final String url;
    final String packageName;
    final DownloadCallback callback;

    QueryDownloadStateTask(DownloadConfigListener downloadConfigListener, String url, String packageName, DownloadCallback downloadCallback) {
        this.owner = downloadConfigListener;
        this.url = url;
        this.packageName = packageName;
        this.callback = downloadCallback;
    }

    @Override
    public void run() {
        String savePath;

        boolean found = false;
        int state = 0;
        int progress = -1;
        savePath = null;
        TMAssistantDownloadTaskInfo downloadTaskState = this.owner.service.downloadClient.getDownloadTaskState(this.url);
        if (downloadTaskState != null) {
            found = true;
            // SDK states 1 and 2 map to themselves, 3 and 5 both map to 5, and 4 maps to 4 with
            // the save path. Progress is computed only for 2, 3 and 5; for example 30 of 120 bytes
            // gives 25. It stays -1 when the total is not positive.
            switch (downloadTaskState.mState) {
                case 1:
                    state = 1;
                    break;
                case 2:
                    state = 2;
                    if (downloadTaskState.mTotalDataLen > 0) {
                        progress = (int) ((downloadTaskState.mReceiveDataLen * 100) / downloadTaskState.mTotalDataLen);
                    }
                    break;
                case 3:
                    state = 5;
                    if (downloadTaskState.mTotalDataLen > 0) {
                        progress = (int) ((downloadTaskState.mReceiveDataLen * 100) / downloadTaskState.mTotalDataLen);
                    }
                    break;
                case 4:
                    state = 4;
                    savePath = downloadTaskState.mSavePath;
                    break;
                case 5:
                    state = 5;
                    if (downloadTaskState.mTotalDataLen > 0) {
                        progress = (int) ((downloadTaskState.mReceiveDataLen * 100) / downloadTaskState.mTotalDataLen);
                    }
                    break;
                default:
                    break;
            }
        }
        if (!found && this.owner.service.isQQDownloaderEnabled()) {
            // Uses the same fixed values as StartDownloadTask except that the channel is left
            // empty. The package name selects the task, and
            // DownloadService.convertQQDownloaderState turns the result into a state code.
            TMQQDownloaderOpenSDKParam openSdkParam = new TMQQDownloaderOpenSDKParam("1234", "", "", 0, "QQLIVE.GAME", this.packageName, "", "1", "", "");
            TMAssistantDownloadTaskInfo qqDownloaderTaskState = this.owner.service.qqDownloaderSdk.getDownloadTaskState(openSdkParam);
            if (qqDownloaderTaskState != null) {
                state = DownloadService.convertQQDownloaderState(qqDownloaderTaskState, true);
                savePath = qqDownloaderTaskState.mSavePath;
                if (qqDownloaderTaskState.mTotalDataLen > 0) {
                    progress = (int) ((qqDownloaderTaskState.mReceiveDataLen * 100) / qqDownloaderTaskState.mTotalDataLen);
                }
            }
        }
        // A failing callback, for example one whose remote process has died, is ignored so the
        // work thread keeps going.
        try {
            this.callback.onDownloadStateChanged(this.url, this.packageName, state, progress, savePath);
        } catch (Exception e) {
        }
    }
}

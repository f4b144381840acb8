/*
 * Sets up both download back ends in turn: first the QQDownloader open SDK with its listener, then
 * the SDK setting client with the current task limit, then the download client with its task
 * listener.
 */
package com.tencent.qqlive.services.download;

import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKManager;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKSettingClient;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDK;

class InitDownloadSdkTask implements Runnable {
    final DownloadService service;

    InitDownloadSdkTask(DownloadService downloadService) {
        this.service = downloadService;
    }

    @Override
    public void run() {
        // Any exception ends the sequence silently, so the fields assigned after the failing step
        // keep their earlier values.
        try {
            this.service.qqDownloaderSdk = TMQQDownloaderOpenSDK.getInstance();
            this.service.qqDownloaderSdk.initQQDownloaderOpenSDK(this.service);
            this.service.qqDownloaderSdk.registerListener(this.service.qqDownloaderListener);
            this.service.settingClient = new TMAssistantDownloadSDKSettingClient(this.service, "qqlive");
            this.service.settingClient.initTMAssistantDownloadSDK();
            this.service.settingClient.setDownloadSDKMaxTaskNum(this.service.maxTaskNum);
            this.service.downloadClient = TMAssistantDownloadSDKManager.getInstance(this.service).getDownloadSDKClient("client");
            this.service.downloadClient.registerDownloadTaskListener(this.service.sdkClientListener);
        } catch (Exception e) {
        }
    }
}

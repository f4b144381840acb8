// Stand-in for the app-store open SDK's listener (tmassistant open SDK).
package com.tencent.tmassistantsdk.openSDK;

public interface ITMQQDownloaderOpenSDKListener {
    void OnDownloadTaskProgressChanged(TMQQDownloaderOpenSDKParam param, long received, long total);

    void OnDownloadTaskStateChanged(TMQQDownloaderOpenSDKParam param, int state, int errorCode, String errorMsg);

    void OnQQDownloaderInvalid();

    void OnServiceFree();
}

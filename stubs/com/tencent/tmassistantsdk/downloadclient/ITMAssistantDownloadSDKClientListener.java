// Stand-in for the app-store download SDK's client listener (tmassistant download client).
package com.tencent.tmassistantsdk.downloadclient;

public interface ITMAssistantDownloadSDKClientListener {
    void OnDownloadSDKTaskProgressChanged(TMAssistantDownloadSDKClient client, String url, long received, long total);

    void OnDownloadSDKTaskStateChanged(TMAssistantDownloadSDKClient client, String url, int state, int errCode, String errMsg);

    void OnDwonloadSDKServiceInvalid(TMAssistantDownloadSDKClient client);
}

// Stand-in for the app-store SDK's self-update listener (tmassistant SDK).
package com.tencent.tmassistantsdk.selfUpdateSDK;

public interface ITMSelfUpdateSDKListener {
    void OnDownloadAppProgressChanged(long receivedLength, long totalLength);

    void OnDownloadAppStateChanged(int state, int errorCode, String errorMsg);
}

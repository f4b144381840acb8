// Stand-in for the app-store download SDK's setting client (tmassistant download client): holds the
// number of downloads the clients run at once.
package com.tencent.tmassistantsdk.downloadclient;

import android.content.Context;

public class TMAssistantDownloadSDKSettingClient {
    static volatile int maxTaskNum = 2;

    public TMAssistantDownloadSDKSettingClient(Context context, String name) {
    }

    public void initTMAssistantDownloadSDK() {
    }

    public void setDownloadSDKMaxTaskNum(int num) {
        maxTaskNum = Math.max(num, 1);
    }

    public boolean isAllDownloadFinished() {
        return TMAssistantDownloadSDKManager.allFinished();
    }
}

// Stand-in for the app-store open SDK (tmassistant open SDK), which hands downloads to the store
// app. Here no store app is on the device: checkQQDownloaderInstalled answers 1 (not installed), it
// knows no task, and the calls that would open the store app do nothing.
package com.tencent.tmassistantsdk.openSDK;

import android.content.Context;

import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadTaskInfo;

import java.util.ArrayList;
import java.util.List;

public class TMQQDownloaderOpenSDK {
    private static final TMQQDownloaderOpenSDK instance = new TMQQDownloaderOpenSDK();
    private final List<ITMQQDownloaderOpenSDKListener> listeners = new ArrayList<ITMQQDownloaderOpenSDKListener>();

    public static TMQQDownloaderOpenSDK getInstance() {
        return instance;
    }

    public static boolean isExistActoin(long taskId) {
        return false;
    }

    public void initQQDownloaderOpenSDK(Context context) {
    }

    public synchronized void registerListener(ITMQQDownloaderOpenSDKListener listener) {
        listeners.add(listener);
    }

    public int checkQQDownloaderInstalled() {
        return 1;
    }

    public TMAssistantDownloadTaskInfo getDownloadTaskState(TMQQDownloaderOpenSDKParam param) {
        return null;
    }

    public void startToDownloadTaskList(Context context) {
    }

    public void startToDownloadTaskList(Context context, TMQQDownloaderOpenSDKParam param, boolean autoDownload, boolean autoInstall) {
    }

    public void startToAppDetail(Context context, TMQQDownloaderOpenSDKParam param, boolean autoDownload, boolean autoInstall, int flag) {
    }

    public long addDownloadTaskFromAppDetail(TMQQDownloaderOpenSDKParam param, boolean autoDownload, boolean autoInstall) {
        return 0;
    }

    public boolean removeDownloadTask(long taskId) {
        return false;
    }
}

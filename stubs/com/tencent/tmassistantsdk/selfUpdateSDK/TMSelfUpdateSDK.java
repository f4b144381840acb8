// Stand-in for the app-store SDK's self-update entry (tmassistant SDK): holds the host's package and
// app id, its weakly held listeners and the download client that fetches the store app, and passes
// each state on to the listeners.
package com.tencent.tmassistantsdk.selfUpdateSDK;

import android.content.Context;

import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKClient;
import com.tencent.tmassistantsdk.downloadclient.TMAssistantDownloadSDKManager;
import com.tencent.tmassistantsdk.openSDK.TMQQDownloaderOpenSDK;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TMSelfUpdateSDK {
    boolean isFromStartUpdate;
    String hostPackageName;
    String mAppId;
    String yybUrl;
    final ArrayList<WeakReference> mWeakListenerArrayList = new ArrayList<WeakReference>();
    private final Context context;

    public TMSelfUpdateSDK(Context context, String appId, String yybUrl) {
        this.context = context;
        this.hostPackageName = context.getPackageName();
        this.mAppId = appId;
        this.yybUrl = yybUrl;
        TMQQDownloaderOpenSDK.getInstance().registerListener(new OpenSDKDownloadListener(this));
    }

    public void addListener(ITMSelfUpdateSDKListener listener) {
        mWeakListenerArrayList.add(new WeakReference<ITMSelfUpdateSDKListener>(listener));
    }

    public void pauseYYBDownload() {
        new Thread(new PauseDownloadTask(this)).start();
    }

    TMAssistantDownloadSDKClient getClient(boolean create) {
        if (!create && yybUrl == null) {
            return null;
        }
        return TMAssistantDownloadSDKManager.getInstance(context).getDownloadSDKClient("TMSelfUpdateSDK");
    }

    void onStateChanged(int state, int errorCode, String errorMsg) {
        for (WeakReference reference : mWeakListenerArrayList) {
            ITMSelfUpdateSDKListener listener = (ITMSelfUpdateSDKListener) reference.get();
            if (listener != null) {
                listener.OnDownloadAppStateChanged(state, errorCode, errorMsg);
            }
        }
    }
}

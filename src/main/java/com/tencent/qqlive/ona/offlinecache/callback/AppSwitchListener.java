/*
 * Relays app foreground and background switches to DownloadModel: coming to front hands the work
 * to the thread pool, while going to back notifies the engine directly on the calling thread.
 */
package com.tencent.qqlive.ona.offlinecache.callback;

import android.content.Context;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.net.NetworkUtils;

class AppSwitchListener implements com.tencent.qqlive.ona.base.AppSwitchListener {
    final DownloadModel downloadModel;

    AppSwitchListener(DownloadModel downloadModel) {
        this.downloadModel = downloadModel;
    }

    @Override
    public void onSwitchFront(Context context) {
        ThreadPoolManager.getInstance().execute(new ForegroundRunnable(this));
    }

    @Override
    public void onSwitchBackground(Context context) {
        this.downloadModel.onAppToBackground();
        // The extra event is pushed only when a network is up and it is not Wi-Fi; with no network
        // or on Wi-Fi nothing more happens.
        if ((NetworkUtils.isNetworkAvailable()) && (!NetworkUtils.isWifi())) {
            FactoryManager.getComponentManager().pushEvent(5, 3);
        }
    }
}

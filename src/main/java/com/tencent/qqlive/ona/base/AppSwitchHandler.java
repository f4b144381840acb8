/*
 * Reacts to app switches: coming to the front requests preview cache data and the server list,
 * while going to the background reloads the app config and player configs.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.player.payvip.VipPreviewCache;
import com.tencent.qqlive.ona.protocol.NACManager;

final class AppSwitchHandler implements AppSwitchListener {

    @Override
    public void onSwitchFront(Context context) {
        VipPreviewCache.getInstance().requestData();
        NACManager.getInstance().requestServerList();
    }

    @Override
    public void onSwitchBackground(Context context) {
        // Background switches are when configuration is refreshed, both the app config and the two
        // asynchronous player config requests.
        AppConfig.initLoad(); // 程序切换到后台则刷新配置
        //程序切到后台时，重新请求MediaPlayerConfig配置
        MediaPlayerConfig.asynGetPlayerConfig();
        MediaPlayerConfig.asynGetAdConfig();
    }

}

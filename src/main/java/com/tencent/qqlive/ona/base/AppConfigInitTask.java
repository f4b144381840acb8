/*
 * Runs the startup steps tied to configuration: it loads the channel, refreshes the GUID, then
 * initializes crash reporting and the OPPO helper, in that order, with the given context.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

import com.oppo.util.OppoManager;
import com.tencent.qqlive.component.login.GUIDManager;
import com.tencent.qqlive.ona.appconfig.ChannelManager;

// 和读取AppConfig/GUID/CrashReporter相关的初始化逻辑都放在这里
final class AppConfigInitTask implements Runnable {

    final Context context;

    AppConfigInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ChannelManager.getInstance().loadChannel(context); //获取渠道号
        GUIDManager.getInstance().refreshGuid();
        AppBootstrap.initCrashReport(context);

        OppoManager.init(context);
    }
}

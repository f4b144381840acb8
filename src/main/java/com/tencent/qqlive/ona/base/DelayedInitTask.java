/*
 * Runs the deferred startup work in a fixed order: personalized recommendations, error handling,
 * push, background download callbacks, web apps, launch reporting and lottery clicks. It ends with
 * AppInit.initLate.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

import com.tencent.qqlive.ona.error.ErrorManager;
import com.tencent.qqlive.ona.model.PersonalizedVideoModel;
import com.tencent.qqlive.services.download.DownloadCallbacks;
import com.tencent.qqlive.services.push.PushManager;
import com.tencent.qqlive.webapp.WebAppManager;

final class DelayedInitTask implements Runnable {
    final Context context;

    DelayedInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        //个性化推荐数据
        PersonalizedVideoModel.getInstance();
        ErrorManager.init(context);
        //推送管理
        PushManager.start(context);
        //后台下载
        DownloadCallbacks.init(context);
        //初始化WebApp
        WebAppManager.getInstance();
        //初始化app启动上报
        AppLaunchReporter.init(context);
        LotteryClickListener.init();
        // Runs last, after all the initializers above in this task.
        AppInit.initLate();
    }
}

/*
 * Main-thread handler that drives the periodic token refresh. Message 1011 refreshes both QQ and
 * WeChat and re-arms the timer; LoginManager also posts its listener events through this handler.
 */
package com.tencent.qqlive.component.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.ona.utils.AppLog;

class RefreshHandler extends Handler {
    final LoginManager manager;

    RefreshHandler(LoginManager manager, Looper mainLooper) {
        super(mainLooper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == /*AUTO_REFRESH_TOKEN=*/1011) {
            AppLog.info("LoginManager", "AUTO_REFRESH_TOKEN");
            manager.refreshLogin();
            // Re-arms with the full interval, replacing any pending timer, or cancels it when
            // neither platform is logged in.
            manager.scheduleRefreshToken(true, -1);
        } else {
            super.handleMessage(message);
        }
    }
}

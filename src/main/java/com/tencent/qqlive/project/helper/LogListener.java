/*
 * Routes the projection SDK's info logs to the app log and drops its debug logs.
 * ProjectionHelper.init installs it.
 */
package com.tencent.qqlive.project.helper;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.projection.sdk.manager.ProjectionLogListener;

final class LogListener implements ProjectionLogListener {

    @Override
    public void info(String tag, String msg) {
        AppLog.info(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        // 调试日志不输出
    }
}

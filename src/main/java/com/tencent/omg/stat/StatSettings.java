/*
 * Passes tracking settings on to the statistics configuration. The debug flag also goes to the
 * guid configuration, and this class keeps its own copy, which StatFacade reads through
 * isDebugEnabled to decide whether tracking calls involve the guid manager.
 */
package com.tencent.omg.stat;

import android.content.Context;
import android.util.Log;

import com.tencent.oma.push.guid.GuidConfig;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;

public class StatSettings {

    private static volatile boolean debugEnabled;

    static {
        debugEnabled = false;
    }

    public static void setDebug(boolean debugflag) {
        // Logs the new flag at error level on every call, whatever its value.
        Log.e("debug_tag", "debug flag = " + debugflag);
        debugEnabled = debugflag;
        StatConfig.setDebugEnable(debugflag);
        GuidConfig.setDebugEnabled(debugflag);
    }

    public static void setSendStrategy(int sendstrategy) {
        // StatReportStrategy.getStatReportStrategy turns the int into a strategy; what an unknown
        // value maps to is up to that method.
        StatConfig.setStatSendStrategy(StatReportStrategy
                .getStatReportStrategy(sendstrategy));
    }

    public static void setMaxEventCount(int count) {
        StatConfig.setMaxStoreEventCount(count);
    }

    public static void setAutoExceptionCapture(boolean enableauto) {
        StatConfig.setAutoExceptionCaught(enableauto);
    }

    public static void setMaxSendRetryCount(int count) {
        StatConfig.setMaxSendRetryCount(count);
    }

    public static void setConcurrentProcess(boolean cp) {
        StatConfig.setEnableConcurrentProcess(cp);
    }

    public static void setCustomUserId(Context context, String userId) {
        StatConfig.setCustomUserId(context, userId);
    }

    static boolean isDebugEnabled() {
        return debugEnabled;
    }
}

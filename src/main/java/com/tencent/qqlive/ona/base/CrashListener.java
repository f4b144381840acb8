/*
 * Supplies the crash SDK with extra text and data per crash: the activity stack and WebView state
 * as the message, and a 9 KiB log snippet as data when the crash is native or its info matches a
 * configured keyword. The remaining hooks do nothing or return true.
 */
package com.tencent.qqlive.ona.base;

import android.util.Log;

import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.ona.utils.FileUtil;
import com.tencent.smtt.sdk.WebView;

public class CrashListener implements CrashHandleListener {
    public CrashListener() {}

    @Override
    public void onCrashHandleStart(boolean bNativeCrashed) {}

    @Override
    public boolean onCrashHandleEnd(boolean bNativeCrashed) {
        return true;
    }

    @Override
    public String getCrashExtraMessage(boolean bNativeCrashed, String eventName, String exceptionName, String info, int requestId, long occurredTime) {
        StringBuilder sbUserData = new StringBuilder();

        // If either dump throws, the stack trace is appended after whatever text was collected, so
        // the report still carries something.
        try {
            // 记录应用内打开的Activity
            String activityStack = ActivityStack.dumpActivityStack();
            sbUserData.append(activityStack);
            // 记录WebView运行时状态
            sbUserData.append(WebView.getCrashExtraMessage(QQLiveApplication.getAppContext())).append("\n");
        } catch(Throwable t) {
            /* Append stack trace if any. */
            sbUserData.append("\n").append(Log.getStackTraceString(t));
        }
        return sbUserData.toString();
    }

    @Override
    public boolean onCrashSaving(boolean bNativeCrashed, String eventName, String exceptionName, String info, int requestId, long occurredTime, String extendData, String errorUrl, String logSnippet) {
        return true;
    }

    @Override
    public byte[] getCrashExtraData(boolean bNativeCrashed, String eventName, String exceptionName, String info, int requestId, long occurredTime) {
        // Native crash info goes to detectHaCrash before the keyword check, even when nothing is
        // uploaded.
        if(bNativeCrashed) {
            /* Crash happened in library. */
            FileUtil.detectHaCrash(info);
        }
        String keyString = MediaPlayerConfig.PlayerConfig.crash_upload_log_keys;
        // With no keywords configured nothing is uploaded, native crashes included.
        if(null == keyString || keyString.isEmpty()) {
            return null;
        }
        // E.g. keys "oom,egl" with info containing "egl" upload; an empty key from "a,,b" matches
        // any info.
        String[] keys = keyString.split(",");
        boolean shouldUpload = false;
        for(int i = 0; i < keys.length; ++i) {
            if(info.contains(keys[i])) {
                shouldUpload = true;
                break;
            }
        }
        if(bNativeCrashed) {
            shouldUpload = true;
        }
        if(!shouldUpload) {
            return null;
        }
        // 9 * 1024 = 9216 bytes of log are returned.
        return FileUtil.getLogSnippet(9 * (long) 1024);
    }
}

package com.tencent.qqlive.projection.sdk.util;

import android.util.Log;

import com.tencent.qqlive.projection.sdk.manager.ProjectionLogListener;

/**
 * The SDK's log. Lines go to the app's listener once one is set, to logcat before that. Debug
 * lines are kept only while a listener is set.
 */
public class Logger
{
    public static volatile boolean debugEnabled = false;
    private static volatile ProjectionLogListener listener;

    public static void setListener(ProjectionLogListener l)
    {
        listener = l;
        debugEnabled = l != null;
    }

    public static void log(String tag, String msg)
    {
        info(tag, msg);
    }

    public static void info(String tag, String msg)
    {
        ProjectionLogListener l = listener;
        if (null != l)
        {
            l.info(tag, msg);
        }
        else
        {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg)
    {
        ProjectionLogListener l = listener;
        if (debugEnabled && null != l)
        {
            l.debug(tag, msg);
        }
    }
}

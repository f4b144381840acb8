// Stand-in for the base log utility of the image library (outside code, not served by any
// registry): its messages go to android.util.Log under the given tag and level.
package com.tencent.base.log.util;

import android.util.Log;

public class QLog {

    public static boolean isLoggable() {
        return true;
    }

    public static void log(String tag, int level, String msg) {
        Log.println(Math.max(Log.VERBOSE, level), tag, msg);
    }

    public static void log(String tag, int level, String msg, Throwable t) {
        Log.println(Math.max(Log.VERBOSE, level), tag, msg + '\n' + Log.getStackTraceString(t));
    }
}

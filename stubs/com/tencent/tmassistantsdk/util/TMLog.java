// Stand-in for the app-store SDK's log (tmassistant SDK): writes to the platform log.
package com.tencent.tmassistantsdk.util;

import android.util.Log;

public class TMLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

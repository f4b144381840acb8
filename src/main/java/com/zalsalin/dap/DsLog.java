package com.zalsalin.dap;

import android.util.Log;

/**
 * debug log of the Dolby client
 */
final class DsLog {

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}

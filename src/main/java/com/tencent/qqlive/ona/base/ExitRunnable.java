/*
 * Logs a line, then terminates the process with status 0.
 */
package com.tencent.qqlive.ona.base;

import android.util.Log;

final class ExitRunnable implements Runnable {

    @Override
    public void run() {
        Log.i("TENCENT_AD_", "System.exit(0)");
        System.exit(0);
    }
}

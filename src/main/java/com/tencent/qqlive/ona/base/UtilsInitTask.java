/*
 * Runnable that records the device screen info from the given context through DeviceUtils.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

import com.tencent.qqlive.ona.utils.DeviceUtils;

final class UtilsInitTask implements Runnable {

    final Context context;

    UtilsInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DeviceUtils.initScreenInfo(context); // init device screen info
    }
}

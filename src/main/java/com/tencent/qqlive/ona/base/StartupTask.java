/*
 * Runnable that initializes the omgid through AppInit with the given context.
 */
package com.tencent.qqlive.ona.base;

import android.content.Context;

final class StartupTask implements Runnable {

    final Context context;

    StartupTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AppInit.initOmgid(context);
    }
}

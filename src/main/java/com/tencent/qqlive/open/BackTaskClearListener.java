/*
 * Clears AppOpenManager's remembered back-task name when the app goes to the background, and does
 * nothing when it returns to the front.
 */
package com.tencent.qqlive.open;

import android.content.Context;

import com.tencent.qqlive.ona.base.AppSwitchListener;

final class BackTaskClearListener implements AppSwitchListener {

    @Override
    public void onSwitchBackground(Context context) {
        AppOpenManager.clearBackTask();
    }

    @Override
    public void onSwitchFront(Context context) {
    }
}

/*
 * Runnable that asks the settings activity to redraw its red dot when run.
 */
package com.tencent.qqlive.ona.usercenter.activity;

class SettingRedDotRunnable implements Runnable {
    final SettingActivity activity;

    SettingRedDotRunnable(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void run() {
        this.activity.updateRedDot();
    }
}

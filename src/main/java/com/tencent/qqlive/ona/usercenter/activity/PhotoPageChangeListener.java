package com.tencent.qqlive.ona.usercenter.activity;

/**
 * Posted when the update state changes: shows or hides the new-version dot of the settings page.
 */
class PhotoPageChangeListener implements Runnable {
    final SettingActivity activity;

    PhotoPageChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateRedDot();
    }
}

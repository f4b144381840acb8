/*
 * Receives the result of a video storage switch and posts a task to the activity's handler that
 * dismisses the loading dialog. Success and failure differ only in the task class and the log
 * message.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import com.tencent.qqlive.ona.offlinecache.callback.VideoDirectoryCallback;
import com.tencent.qqlive.ona.utils.AppLog;

class DirectorySwitchListener implements VideoDirectoryCallback {
    final SettingDowdloadPathActivity activity;

    DirectorySwitchListener(SettingDowdloadPathActivity settingDowdloadPathActivity) {
        this.activity = settingDowdloadPathActivity;
    }

    @Override
    public void onVideoDirectorySuccess(String old_path) {
        // The dismissal is posted through the handler, so it runs on the handler's thread and not
        // in the callback itself.
        activity.handler.post(new DirectorySwitchSuccessTask(this));
        AppLog.verbose("SettingDowdloadPathActivity", "onSwitchVideoDirectorySuccessed path = " + old_path);
    }

    @Override
    public void onVideoDirectoryFailed(String old_path) {
        activity.handler.post(new DirectorySwitchFailureTask(this));
        AppLog.verbose("SettingDowdloadPathActivity", "onSwitchVideoDirectoryFailed path = " + old_path);
    }
}

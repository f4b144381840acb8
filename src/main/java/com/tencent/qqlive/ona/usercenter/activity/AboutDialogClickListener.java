/*
 * Opens the activity's server environment dialog on click, but only if the dialog exists and is
 * not already visible, so repeated taps never call show twice.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;

class AboutDialogClickListener implements View.OnClickListener {
    final SettingAboutActivity activity;

    AboutDialogClickListener(SettingAboutActivity settingAboutActivity) {
        this.activity = settingAboutActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.serverEnvDialog != null && !this.activity.serverEnvDialog.isShowing()) {
            this.activity.serverEnvDialog.show();
        }
    }
}

package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;

/**
 * The server switch row of the about page: opens the environment list.
 */
class DialogClickListener implements View.OnClickListener {
    final SettingAboutActivity activity;

    DialogClickListener(SettingAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.serverEnvDialog.show();
    }
}

package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.ona.model.pay.AndroidPayHelper;

/**
 * The pay environment row of the about page: toggles between the sandbox and the live billing
 * environment and rewrites its label.
 */
class AndroidPaySwitchClickListener implements View.OnClickListener {
    final SettingAboutActivity activity;
    final TextView label;

    AndroidPaySwitchClickListener(SettingAboutActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        AndroidPayHelper.isTestEnv = !AndroidPayHelper.isTestEnv;
        label.setText(AndroidPayHelper.isTestEnv ? "付费环境：当前沙箱，点击切换正式" : "付费环境：当前正式，点击切换沙箱");
    }
}

/*
 * Reacts to the download-setting dialog. Only the negative button does anything: it turns the
 * download state on, moves the switch background to drawable level 2, and reports the switch as
 * open.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.DialogInterface;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.unicom.UnicomManager;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;

class DownloadSettingDialogListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DownloadSettingDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {//取消允许开始下载
            SettingManager.setDownloadState(true);
            activity.downloadCheckButton.getBackground().setLevel(2);
            // The free-mobile-network download flag is also set, but only while UnicomManager
            // reports isValidNow.
            if (UnicomManager.getInstance().isValidNow()) {
                SettingManager.setDownloadStateSetInFreeMobilenet(true);
            }
            MTAReport.reportUserEvent("setting_net_download_set", "switch_status", "open");
        }
    }
}

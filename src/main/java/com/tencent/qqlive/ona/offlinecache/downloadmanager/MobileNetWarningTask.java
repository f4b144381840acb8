package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.DialogInterface;

import com.tencent.tvoem.R;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * The sub task of DownloadRecordMigrator within methods
 * to be run as showing a warning dialog in mobile network
 */
class MobileNetWarningTask implements Runnable {
    
    final DownloadRecordMigrator controller;
    
    MobileNetWarningTask( final DownloadRecordMigrator controller ) {
        this.controller = controller;
    }
    
    /**
     * The warning is shown only when mobile download is enabled, a non-Wi-Fi network is up,
     * taskManager is non-null and countUnfinishedTasks is positive. In every other case the upgrade
     * finishes here directly.
     */
    @Override
    public void run() {
        AppLog.trace("DownloadDBUpdate", "showWarningDialogInMobileNet start ..");
        if (controller.activity != null && !controller.activity.isFinishing()) {
            if (SettingManager.getDownloadState()
                    && NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi()) {
                if (controller.taskManager != null 
                        && controller.taskManager.countUnfinishedTasks() > 0) {
                    synchronized (this) {        
                        DialogInterface.OnClickListener listener = new MobileNetDialogClickListener(this);
                        new CustomDialogBuilder(controller.activity).setTitle(R.string.download_firstrun_warn_user_allow_download_in_mobilenet_title)
                                                         .setMessage(R.string.download_firstrun_warn_user_allow_download_in_mobilenet)
                                                         .setButton(DialogInterface.BUTTON_NEGATIVE, R.string.download_firstrun_warn_user_allow_download_in_mobilenet_sure, listener)
                                                         .setButton(DialogInterface.BUTTON_POSITIVE, R.string.download_firstrun_warn_user_allow_download_in_mobilenet_cancel, listener)
                                                         .setWindowAnimations(3).show();
                        // This is set after show(), so the check below leaves finishUpgrade to the
                        // dialog's click listener.
                        controller.handled = true;
                    }
                }
            }
            // With a null or finishing activity, neither the dialog nor finishUpgrade runs.
            if (!controller.handled) {
                controller.finishUpgrade();
            }
        }
    }
    
}

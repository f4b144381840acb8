/*
 * Handles clicks on the vote download dialog built by VoteDownloadStateListener. The negative
 * button opens the share dialog. The positive button opens, installs or downloads the app,
 * depending on the download state the dialog was built with. Each handled choice is reported with
 * the dialog key.
 */
package com.tencent.qqlive.ona.manager;

import android.content.DialogInterface;

import com.tencent.qqlive.ona.game.manager.ApkDownloadManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppUtils;

class VoteDialogClickListener implements DialogInterface.OnClickListener {
    final VoteDownloadStateListener parent;
    /**
     * The download state captured when the dialog was built. It must match the label chosen for
     * the positive button then.
     */
    final int state;

    VoteDialogClickListener(VoteDownloadStateListener voteDownloadStateListener, int state) {
        this.parent = voteDownloadStateListener;
        this.state = state;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                // Sharing and its report happen only when the controller holds an action.
                // Otherwise the click has no effect here.
                if (this.parent.controller.action != null) {
                    this.parent.controller.showShareDialog();
                    MTAReport.reportUserEvent("votelist_dialog_click", "choice", "share", "state", this.parent.dialogKey);
                }
                return;
            case DialogInterface.BUTTON_POSITIVE:
                // State 10 launches the app. Every other state starts a recorded download task
                // with the same app data. State 11 differs from the default branch only in
                // reporting "install" instead of "download".
                switch (this.state) {
                    case 10:
                        AppUtils.launchAPP(this.parent.controller.activity, this.parent.controller.appInfo.packageName);
                        MTAReport.reportUserEvent("votelist_dialog_click", "choice", "open", "state", this.parent.dialogKey);
                        return;
                    case 11:
                        ApkDownloadManager.getInstance().startTaskRecorded(this.parent.controller.appInfo.packageName, this.parent.controller.appInfo.downloadUrl, this.parent.controller.appInfo.name, this.parent.controller.appInfo.iconUrl, this.parent.controller.appInfo.openUrl, this.parent.controller.appInfo.channel, false);
                        MTAReport.reportUserEvent("votelist_dialog_click", "choice", "install", "state", this.parent.dialogKey);
                        return;
                    default:
                        ApkDownloadManager.getInstance().startTaskRecorded(this.parent.controller.appInfo.packageName, this.parent.controller.appInfo.downloadUrl, this.parent.controller.appInfo.name, this.parent.controller.appInfo.iconUrl, this.parent.controller.appInfo.openUrl, this.parent.controller.appInfo.channel, false);
                        MTAReport.reportUserEvent("votelist_dialog_click", "choice", "download", "state", this.parent.dialogKey);
                        return;
                }
            // The neutral button and any other value are not acted on.
            default:
                return;
        }
    }
}

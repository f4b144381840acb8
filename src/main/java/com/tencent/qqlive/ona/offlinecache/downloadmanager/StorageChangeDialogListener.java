/*
 * Handles the two buttons of the "change storage" dialog, which DownloadStartTask shows when the
 * current storage is short of space but another storage has room. The negative button opens the
 * download path settings screen. The positive button submits the download anyway, the same way
 * DownloadStartTask does when space suffices, with the same DLNA-dependent toast.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.usercenter.activity.SettingDowdloadPathActivity;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class StorageChangeDialogListener implements DialogInterface.OnClickListener {
    final DownloadStartTask task;

    StorageChangeDialogListener(DownloadStartTask downloadStartTask) {
        this.task = downloadStartTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                MTAReport.reportUserEvent("dl_user_choose_change_storage");
                // The intent is built with ActivityStack's current activity as its context but
                // started from the task's activity.
                this.task.activity.startActivity(new Intent(ActivityStack.getCurrentActivity(), SettingDowdloadPathActivity.class));
                return;
            case DialogInterface.BUTTON_POSITIVE:
                MTAReport.reportUserEvent("dl_user_choose_next_time_handle");
                this.task.recordManager.submitDownload(this.task.cacheItem, this.task.response.name, this.task.definition, this.task.response.downloadRightName);
                if (this.task.isDlna) {
                    ToastUtils.showShort(R.string.dlna_offline_downloading);
                    return;
                } else {
                    ToastUtils.showShort(R.string.offline_downloading);
                    return;
                }
            default:
                return;
        }
    }
}

/*
 * Handles the two buttons of the "clear storage" dialog, which DownloadStartTask shows when no
 * storage has room for the item. The negative button opens DownloadActivity. The positive button
 * submits the download anyway, with the same DLNA-dependent toast DownloadStartTask uses.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.activity.DownloadActivity;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class StorageClearDialogListener implements DialogInterface.OnClickListener {
    final DownloadStartTask task;

    StorageClearDialogListener(DownloadStartTask downloadStartTask) {
        this.task = downloadStartTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                MTAReport.reportUserEvent("dl_user_choose_remend_storage");
                // This download is not submitted on this path; it has to be requested again after
                // the user leaves DownloadActivity.
                this.task.activity.startActivity(new Intent(this.task.activity, DownloadActivity.class));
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

/*
 * Handles the first stage of moving downloads to a chosen path, called once the download records
 * have switched directory. It posts the dialog dismissal to the main handler. If no record failed,
 * it starts the second stage by moving the video storage, with DownloadMoveCallback carrying path
 * and fileName forward. If any record failed, it toasts and reports "1".
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.callback.RecordDirectoryCallback;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.List;

class StorageChangeWithPathCallback implements RecordDirectoryCallback {
    final String fileName;
    final DownloadingAdapter manager;
    final String path;

    StorageChangeWithPathCallback(DownloadingAdapter manager, String path, String fileName) {
        this.manager = manager;
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    public void onRecordDirectorySwitched(List<Object> successRecords, List<Object> failedRecords) {
        this.manager.mainHandler.post(new DismissChangeDialogRunnable(this));
        // A null or empty failedRecords list counts as success.
        if (failedRecords == null || failedRecords.size() <= 0) {
            // The event listener is set before switchVideoStorage, so the move result reaches
            // DownloadMoveCallback.
            this.manager.downloadController.setEventListener(new DownloadMoveCallback(this));
            this.manager.downloadController.switchVideoStorage(this.path);
        } else {
            ToastUtils.showShort(this.manager.activity.getResources().getString(R.string.download_switch_failed));
            MTAReport.reportUserEvent("dl_change_storage_result", "storage_result", "1");
        }
        // The cache listener is cleared in both outcomes once the record switch has been handled.
        this.manager.downloadController.setCacheListener(null);
    }
}

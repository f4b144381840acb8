/*
 * Called when a record storage switch finishes. It posts the dialog dismissal to the main handler,
 * toasts success or failure and reports the result event. It then clears the controller's cache
 * listener.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.callback.RecordDirectoryCallback;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.List;

class StorageSwitchCallback implements RecordDirectoryCallback {
    final DownloadingAdapter manager;

    StorageSwitchCallback(DownloadingAdapter manager) {
        this.manager = manager;
    }

    @Override
    public void onRecordDirectorySwitched(List<Object> successRecords, List<Object> failedRecords) {
        this.manager.mainHandler.post(new DismissStorageDialogRunnable(this));
        // A null or empty failedRecords list counts as success.
        if (failedRecords == null || failedRecords.size() <= 0) {
            ToastUtils.showShort(this.manager.activity.getResources().getString(R.string.download_switch_success));
            MTAReport.reportUserEvent("dl_change_storage_result", "storage_result", "1");
        } else {
            ToastUtils.showShort(this.manager.activity.getResources().getString(R.string.download_switch_failed));
            MTAReport.reportUserEvent("dl_change_storage_result", "storage_result", "0");
        }
        // Cleared in both outcomes once the result has been handled.
        this.manager.downloadController.setCacheListener(null);
    }
}

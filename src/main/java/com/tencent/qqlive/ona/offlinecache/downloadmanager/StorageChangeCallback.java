/*
 * Reports the result of a storage directory switch as a "dl_change_storage_result" event: "1" when
 * the second list is null or empty and "0" otherwise. It then clears the cache listener on the
 * storage manager's DownloadModel, so later switches no longer reach it.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.callback.RecordDirectoryCallback;

import java.util.List;

class StorageChangeCallback implements RecordDirectoryCallback {
    final DownloadStorageManager storageManager;

    StorageChangeCallback(DownloadStorageManager downloadStorageManager) {
        this.storageManager = downloadStorageManager;
    }

    @Override
    public void onRecordDirectorySwitched(List<Object> list, List<Object> list2) {
        if (list2 == null || list2.size() <= 0) {
            MTAReport.reportUserEvent("dl_change_storage_result", "storage_result", "1");
        } else {
            MTAReport.reportUserEvent("dl_change_storage_result", "storage_result", "0");
        }
        this.storageManager.downloadModel.setCacheListener((RecordDirectoryCallback) null);
    }
}

/*
 * Receives the result of moving video files to the new storage. On success it saves the path and
 * file name as current storage, posts a success toast and reports result "0". On failure it posts
 * a failure toast and reports "1".
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.offlinecache.callback.VideoDirectoryCallback;

class DownloadMoveCallback implements VideoDirectoryCallback {
    final StorageChangeWithPathCallback callback;

    DownloadMoveCallback(StorageChangeWithPathCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onVideoDirectorySuccess(String lastPath) {
        // Storage is saved before the toast is posted, so the new location is recorded whatever
        // the UI does next.
        this.callback.manager.storageManager.saveCurrentStorage(this.callback.path, this.callback.fileName);
        this.callback.manager.mainHandler.post(new ShowMoveSuccessRunnable(this));
        MTAReport.reportUserEvent("dl_change_storage_result", "storage_result", "0");
    }

    @Override
    public void onVideoDirectoryFailed(String lastPath) {
        this.callback.manager.mainHandler.post(new ShowMoveFailedRunnable(this));
        MTAReport.reportUserEvent("dl_change_storage_result", "storage_result", "1");
    }
}

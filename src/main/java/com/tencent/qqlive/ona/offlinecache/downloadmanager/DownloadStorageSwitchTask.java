/*
 * Switches download storage and then upgrades records for DownloadRecordMigrator. If the migrator
 * finds a download cache directory and the storage manager exists, the current storage label is
 * saved in pendingTaskId. Video storage then switches to the label for that directory, when such a
 * label is non-empty. In every case the loaded and failed records are upgraded through
 * DownloadRecordDbHelper, and message 2003 is sent to the migrator's handler.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;

/**
 * Task of DownloadRecordMigrator that switches the download storage
 * and then upgrades the download records
 */
class DownloadStorageSwitchTask implements Runnable {
    
    final DownloadRecordMigrator controller;
    
    DownloadStorageSwitchTask( final DownloadRecordMigrator controller ) {
        this.controller = controller;
    }
    
    @Override
    public void run() {

        if (this.controller.findDownloadCacheDir() != null) {
            String cacheDir = this.controller.findDownloadCacheDir();

            DownloadStorageManager manager = this.controller.taskManager.getStorageManager();
            if(manager != null) {
                this.controller.pendingTaskId = manager.getCurrentLabel();

                String pathid = manager.getLabelForPath(cacheDir);
                if (!CommonUtils.isEmpty(pathid)) {
                    AppLog.info("duzxupdate",
                            "mDownloader.switchDownloadStorage(pathid); pathid = " + pathid);

                    this.controller.taskManager.switchVideoStorage(pathid);
                }
            }
        }

        // upgrade records
        new DownloadRecordDbHelper(this.controller.activity).upgradeRecords(this.controller.loadedRecords, this.controller.failedRecords);
        this.controller.handler.sendEmptyMessage(2003);
    }
    
}

package com.tencent.qqlive.ona.offlinecache.callback;

import android.app.Activity;

import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadRecordMigrator;

class ActivityDownloadTask implements Runnable {
    final DownloadModel downloadModel;
    final Activity activity;

    ActivityDownloadTask(DownloadModel downloadModel, Activity activity) {
        this.downloadModel = downloadModel;
        this.activity = activity;
    }

    @Override
    public void run() {
        // This uses the singleton, not the stored model. getInstance() throws rather than
        // returning null, so only a null migrator skips migration.
        DownloadModel localDownloadModel = DownloadModel.getInstance();
        DownloadRecordMigrator localDownloadRecordMigrator = DownloadRecordMigrator.getInstance(this.activity);
        if ((localDownloadModel != null) && (localDownloadRecordMigrator != null)) {
            localDownloadRecordMigrator.checkUpgrade();
        }
    }
}

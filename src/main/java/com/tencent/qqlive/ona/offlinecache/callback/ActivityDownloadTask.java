/*
 * Runs on the thread pool for DownloadModel.attachActivity and asks the record migrator bound to
 * the activity to check for an upgrade.
 */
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
        // Fetching the singleton builds DownloadModel on first use, so it is initialised before
        // the migrator runs.
        DownloadModel model = DownloadModel.getInstance();
        DownloadRecordMigrator migrator = DownloadRecordMigrator.getInstance(this.activity);
        if ((model != null) && (migrator != null)) {
            migrator.checkUpgrade();
        }
    }
}

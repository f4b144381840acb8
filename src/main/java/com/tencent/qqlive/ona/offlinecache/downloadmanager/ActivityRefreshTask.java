package com.tencent.qqlive.ona.offlinecache.downloadmanager;

/**
 * The sub task of DownloadRecordMigrator, run only while
 * the caller activity is not finishing
 */
class ActivityRefreshTask implements Runnable {
    
    final DownloadRecordMigrator controller;
    
    ActivityRefreshTask( final DownloadRecordMigrator controller ) {
        this.controller = controller;
    }
    
    @Override
    public void run() {
        // The step is skipped entirely when the activity is null or finishing, so nothing runs
        // against a closing screen.
        if (controller.activity != null && !controller.activity.isFinishing()) {
            controller.onUpgradeStep();
        }
    }
    
}

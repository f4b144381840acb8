package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.ILoadRecordsListener;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * Callback of loading download records, which will send
 * a message of upgradation step by a handler in DownloadRecordMigrator
 */
class DownloadRecordsLoadedListener implements ILoadRecordsListener {

    final DownloadRecordMigrator controller;
    
    DownloadRecordsLoadedListener( final DownloadRecordMigrator controller ) {
        this.controller = controller;
    }
    
    /**
     * This only posts a message. The upgrade step then runs on the handler's looper thread, not on
     * the thread that delivers this callback.
     */
    @Override
    public void onRecordsLoaded() {
        AppLog.d("DownloadDBUpdate", "downloadRecordInfoDBUpdate");
        this.controller.handler.sendEmptyMessage(2003);
    }
    
}

/*
 * Relays a batch removal. run() hands the dispatcher's downloadListeners a BatchRemovedNotifier
 * built from this task, which carries the id and record lists it was posted with.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import java.util.List;

class BatchedRemovedTask implements Runnable {
    final DownloadEventDispatcher dispatcher;
    final List downloadIds;
    final List downloadRecords;

    BatchedRemovedTask(DownloadEventDispatcher dispatcher, List downloadIds, List downloadRecords) {
        this.dispatcher = dispatcher;
        this.downloadIds = downloadIds;
        this.downloadRecords = downloadRecords;
    }

    @Override
    public void run() {
        dispatcher.downloadListeners.visitAll(new BatchRemovedNotifier(this));
    }
}

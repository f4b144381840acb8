/*
 * Main-thread task posted by DownloadEventDispatcher.onDownloadFailedToStop. It walks
 * downloadListeners with a FailedToStopNotifier to relay the failed stop.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

class FailedToStopTask implements Runnable {
    final DownloadEventDispatcher dispatcher;
    final String downloadId;

    FailedToStopTask(DownloadEventDispatcher dispatcher, String downloadId) {
        this.dispatcher = dispatcher;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        dispatcher.downloadListeners.visitAll(new FailedToStopNotifier(this));
    }
}

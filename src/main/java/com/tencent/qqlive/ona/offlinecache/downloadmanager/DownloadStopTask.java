/*
 * Main-thread task posted by DownloadEventDispatcher.onDownloadStoped. It walks the dispatcher's
 * downloadListeners with a DownloadStopNotifier to relay the stop.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

class DownloadStopTask implements Runnable {
    final DownloadEventDispatcher dispatcher;
    final String downloadId;

    DownloadStopTask(DownloadEventDispatcher dispatcher, String downloadId) {
        this.dispatcher = dispatcher;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        dispatcher.downloadListeners.visitAll(new DownloadStopNotifier(this));
    }
}

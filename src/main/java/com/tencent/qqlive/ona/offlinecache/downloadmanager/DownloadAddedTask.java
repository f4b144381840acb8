/*
 * Main-thread task posted by DownloadEventDispatcher.onDownloadAdded. run() first relays the added
 * id to downloadListeners. Then, only if a record was found for that id, it relays the record's
 * cover and episode ids to cacheListeners.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import com.tencent.httpproxy.api.IDownloadRecord;

class DownloadAddedTask implements Runnable {
    final DownloadEventDispatcher dispatcher;
    final String downloadId;
    final IDownloadRecord record;

    DownloadAddedTask(DownloadEventDispatcher dispatcher, String downloadId, IDownloadRecord record) {
        this.dispatcher = dispatcher;
        this.downloadId = downloadId;
        this.record = record;
    }

    @Override
    public void run() {
        dispatcher.downloadListeners.visitAll(new DownloadAddedNotifier(this));
        if (record != null) {
            dispatcher.cacheListeners.visitAll(new CacheListenerAddedNotifier(this));
        }
    }
}

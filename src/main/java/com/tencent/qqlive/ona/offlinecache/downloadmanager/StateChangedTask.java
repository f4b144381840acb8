/*
 * Main-thread task posted by DownloadEventDispatcher.onDownloadStateChanged. It walks
 * downloadListeners with a StateChangedNotifier to relay the state change.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

class StateChangedTask implements Runnable {
    final DownloadEventDispatcher dispatcher;
    final String downloadId;

    StateChangedTask(DownloadEventDispatcher dispatcher, String downloadId) {
        this.dispatcher = dispatcher;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        dispatcher.downloadListeners.visitAll(new StateChangedNotifier(this));
    }
}

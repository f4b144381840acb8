package com.tencent.qqlive.ona.game.manager;

class DownloadStateRunnable implements Runnable {
    final DownloadStateForwarder forwarder;
    final String url;
    final String packageName;
    final int state;
    final int progress;
    final String message;

    DownloadStateRunnable(DownloadStateForwarder forwarder, String url, String packageName, int state, int progress, String message) {
        this.forwarder = forwarder;
        this.url = url;
        this.packageName = packageName;
        this.state = state;
        this.progress = progress;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public void run() {
        // For example, a service state 1 reaches the callback as 16.
        forwarder.callback.onDownloadState(url, packageName, ApkDownloadManager.toDownloadStateCode(state), progress, message);
    }
}

package com.tencent.qqlive.ona.game.manager;

/**
 * Answers a state query for a package that is already installed, without asking the downloader.
 */
class PackageStateRunnable implements Runnable {
    final DownloadStateCallback callback;
    final ApkDownloadManager manager;
    final String url;

    final String packageName;

    PackageStateRunnable(ApkDownloadManager manager, DownloadStateCallback callback, String url, String packageName) {
        this.manager = manager;
        this.callback = callback;
        this.url = url;
        this.packageName = packageName;

    }

    @Override // java.lang.Runnable
    public void run() {
        if (callback != null) {
            // Raw state 6 maps to code 10, sent with progress 0 and an empty message. A null
            // callback is skipped.
            callback.onDownloadState(url, packageName, ApkDownloadManager.toDownloadStateCode(6), 0, "");
        }
    }
}

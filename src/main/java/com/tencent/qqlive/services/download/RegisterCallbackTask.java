/*
 * Defers registering a callback for a url and package name to DownloadCallbacks.registerCallback,
 * so the registration happens on whichever thread runs this Runnable.
 */
package com.tencent.qqlive.services.download;

final class RegisterCallbackTask implements Runnable {
    final String taskUrl;
    final String packageName;
    final DownloadCallbackStub callback;

    RegisterCallbackTask(String taskUrl, String packageName, DownloadCallbackStub callback) {
        this.taskUrl = taskUrl;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public void run() {
        DownloadCallbacks.registerCallback(this.taskUrl, this.packageName, this.callback);
    }
}

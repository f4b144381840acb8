/*
 * Carries one state notification to the listener captured at construction, so WeakDownloadListener
 * can post the call to its handler's thread. The listener is held strongly until the task runs.
 */
package com.tencent.qqlive.services.download;

class StateChangeTask implements Runnable {
    final DownloadStateListener listener;
    final WeakDownloadListener outer;
    final int progress;
    final String cbParam;
    final String taskUrl;
    final String packageName;
    final int state;

    StateChangeTask(WeakDownloadListener weakDownloadListener, DownloadStateListener downloadStateListener, String taskUrl, String packageName, int state, int progress, String cbParam) {
        this.outer = weakDownloadListener;
        this.listener = downloadStateListener;
        this.taskUrl = taskUrl;
        this.packageName = packageName;
        this.state = state;
        this.progress = progress;
        this.cbParam = cbParam;
    }

    @Override
    public void run() {
        this.listener.onDownloadStateChanged(this.taskUrl, this.packageName, this.state, this.progress, this.cbParam);
    }
}

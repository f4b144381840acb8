/*
 * Runs on the thread pool when the app comes to front: calls the controller's checkNetwork(false)
 * if a controller exists, then notifies the engine.
 */
package com.tencent.qqlive.ona.offlinecache.callback;

class ForegroundRunnable implements Runnable {
    final AppSwitchListener listener;

    ForegroundRunnable(AppSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.downloadModel.networkDownloadController != null) {
            listener.downloadModel.networkDownloadController.checkNetwork(false);
        }
        this.listener.downloadModel.onAppToFront();
    }
}

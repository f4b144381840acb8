/*
 * Receives the download manager's answer to a state query and hands it to the
 * AppDownloadButtonController.
 */
package com.tencent.qqlive.ona.manager;

import com.tencent.qqlive.ona.game.manager.DownloadStateCallback;

class AppDownloadStateListener implements DownloadStateCallback {
    final AppDownloadButtonController controller;

    AppDownloadStateListener(AppDownloadButtonController appDownloadButtonController) {
        this.controller = appDownloadButtonController;
    }

    @Override
    public void onDownloadState(String downloadId, String packageName, int state, int progress, String msg) {
        // Passes the controller's own package name rather than the reported one. The controller's
        // package check therefore passes whenever that name is non-empty.
        this.controller.onDownloadTaskStateChanged(downloadId, this.controller.appInfo.packageName, state, 0, "", msg);
        // The reported progress is applied directly here, clamped to 1..100.
        this.controller.progressBar.setProgress(this.controller.clampProgress(progress));
    }
}

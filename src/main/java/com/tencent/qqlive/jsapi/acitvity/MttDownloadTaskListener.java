/*
 * Ignores every package except the one it checks for. For that package it mirrors state changes
 * onto the activity and progress bar, as DownloadStateListener does, and pushes percentage updates
 * to the bar.
 */
package com.tencent.qqlive.jsapi.acitvity;

class MttDownloadTaskListener implements com.tencent.qqlive.ona.game.manager.DownloadTaskListener{

    MttDownloadTaskListener(H5BaseActivity h5BaseActivity) {
        activity = h5BaseActivity;
    }

    final H5BaseActivity activity;

    @Override
    public void onDownloadTaskStateChanged(String downloadUrl, String packageName, int state, int percentage, String msg, String versionCode) {
        if ("com.tencent.mtt".equals(packageName)) {
            activity.downloadState = state;
            DownloadBarStyler.applyButtonState(state, activity.bannerProgressBar);
        }
    }

    @Override
    public void onDownloadTaskProgressChanged(String downloadUrl, String packageName, int percentage) {
        if ("com.tencent.mtt".equals(packageName)) {
            // The bar may not exist yet, so the progress update is dropped rather than applied to
            // null.
            if (activity.bannerProgressBar != null) {
                activity.bannerProgressBar.setProgress(percentage);
            }
        }
    }
}

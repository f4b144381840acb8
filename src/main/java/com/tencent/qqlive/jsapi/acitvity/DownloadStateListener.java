/*
 * Stores each reported download state on the activity, where BannerActionListener reads it on the
 * next click, and restyles the banner progress bar to match.
 */
package com.tencent.qqlive.jsapi.acitvity;

import com.tencent.qqlive.ona.game.manager.DownloadStateCallback;

class DownloadStateListener implements DownloadStateCallback{

    DownloadStateListener(H5BaseActivity h5BaseActivity) {
        activity = h5BaseActivity;
    }

    final H5BaseActivity activity;
    @Override
    public void onDownloadState(String name, String packageName, int state, int percentage, String msg) {
        activity.downloadState = state;
        DownloadBarStyler.applyButtonState(state, activity.bannerProgressBar);
    }
}

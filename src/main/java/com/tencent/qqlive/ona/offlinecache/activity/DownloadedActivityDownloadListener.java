/*
 * Listens to download manager events for DownloadedActivity and asks it to refresh when the set of
 * downloaded items may have changed. A finished, removed or failed-to-remove download, and a batch
 * removal, each post code 1000, which DownloadedActivityHandler turns into refreshListState.
 * Posting the code moves that refresh onto the handler's thread instead of running it inside the
 * callback. All other callbacks are empty and change nothing.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.List;

class DownloadedActivityDownloadListener implements IDownloadListener {
    final DownloadedActivity activity;

    DownloadedActivityDownloadListener(DownloadedActivity downloadedactivity) {
        activity = downloadedactivity;
    }

    @Override
    public void onDownloadAdded(String s) {
    }

    @Override
    public void onDownloadBatchedRemoved(List<Object> list, List<Object> list1) {
        activity.adapter.setRefreshEnabled(Boolean.valueOf(true));
        activity.handler.sendEmptyMessage(1000);
        ToastUtils.showToast(activity.getResources().getString(R.string.delete_success), 0);
    }

    @Override
    public void onDownloadBatchedStarted(List<Object> list, List<Object> list1) {
    }

    @Override
    public void onDownloadBatchedStopped(List<Object> list, List<Object> list1) {
    }

    @Override
    public void onDownloadError(String s) {
    }

    @Override
    public void onDownloadFailedToAdd(String s) {
    }

    @Override
    public void onDownloadFailedToRemove(String s) {
        // Refreshes on a failed removal too, so the list is redrawn from current data whether or
        // not the item went away.
        activity.handler.sendEmptyMessage(1000);
    }

    @Override
    public void onDownloadFailedToStart(String s) {
    }

    @Override
    public void onDownloadFailedToStop(String s) {
    }

    @Override
    public void onDownloadFinish(String s) {
        activity.handler.sendEmptyMessage(1000);
    }

    @Override
    public void onDownloadProgress(String s) {
    }

    @Override
    public void onDownloadRemoved(String s) {
        activity.handler.sendEmptyMessage(1000);
    }

    @Override
    public void onDownloadStarted(String s) {
    }

    @Override
    public void onDownloadStateChanged(String s) {
    }

    @Override
    public void onDownloadStoped(String s) {
    }
}

/*
 * Runs DownloadActivity updates by message code: 1000 refreshes the list state, 1001 finishes a
 * deletion, 1002 refreshes storage status and 1003 updates the delete count.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.os.Handler;
import android.os.Message;

class DownloadActivityHandler extends Handler {
    final DownloadActivity activity;

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so this must
     * be created on a thread that has one.
     */
    DownloadActivityHandler(DownloadActivity downloadactivity) {
        activity = downloadactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1000:
            activity.refreshListState();
            break;
        case 1001:
            activity.onDeleteDone();
            break;
        case 1002:
            activity.refreshStorageStatus();
            break;
        case 1003:
            activity.updateDeleteCount();
            break;
        default:
            break;
        }
    }
}

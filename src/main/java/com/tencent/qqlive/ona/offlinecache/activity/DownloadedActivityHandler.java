/*
 * Runs DownloadedActivity updates by message code: 1000 refreshes the list state, 1002 finishes a
 * deletion and then updates the delete count, and 1003 updates only the count.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.os.Handler;
import android.os.Message;

class DownloadedActivityHandler extends Handler {
    final DownloadedActivity activity;

    DownloadedActivityHandler(DownloadedActivity downloadedactivity) {
        activity = downloadedactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Unknown codes return early; the default label is listed first but is still taken only
        // when no case matches.
        switch (message.what) {
        default:
            return;

        case 1000:
            activity.refreshListState();
            break;

        case 1002:
            activity.onDeleteDone();
            // falls through

        case 1003:
            activity.updateDeleteCount();
            break;
        }
    }
}

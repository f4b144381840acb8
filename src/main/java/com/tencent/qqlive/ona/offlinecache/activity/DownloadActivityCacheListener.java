/*
 * Turns adapter position events into handler messages for DownloadActivity, so the work runs later
 * on the handler's thread instead of inside the adapter callback.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import com.tencent.qqlive.ona.offlinecache.adapter.PositionListener;

class DownloadActivityCacheListener implements PositionListener {
    final DownloadActivity activity;

    DownloadActivityCacheListener(DownloadActivity downloadactivity) {
        activity = downloadactivity;
    }

    @Override
    public void onPositionChanged(int position) {
        // Positions 1, 2 and 3 become codes 1000, 1002 and 1003, which DownloadActivityHandler
        // turns into a list refresh, a storage status refresh and a delete count update; other
        // positions are ignored, and code 1001 is never sent from here.
        switch (position) {
        case 1:
            activity.handler.sendEmptyMessage(1000);
            break;
        case 2:
            activity.handler.sendEmptyMessage(1002);
            break;
        case 3:
            activity.handler.sendEmptyMessage(1003);
            break;
        default:
            break;
        }
    }
}

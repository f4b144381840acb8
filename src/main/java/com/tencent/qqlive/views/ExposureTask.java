/*
 * Reports newly visible rows of the list view, one batch per run. It reads the first visible
 * position and child count, and skips positions inside the savedPosition/savedOffset window left
 * by the previous run. The rest go to loadListener, and the current window is always stored for
 * the next run.
 */
package com.tencent.qqlive.views;

import com.tencent.qqlive.ona.utils.CollectionUtils;

import java.util.ArrayList;

class ExposureTask implements Runnable {
    final ONAHListView listView;

    ExposureTask(ONAHListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        final int headerCount = this.listView.getFirstVisiblePosition();
        final int itemCount = this.listView.getChildCount();
        ArrayList<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < itemCount; i++) {
            if (this.listView.savedPosition >= 0 && this.listView.savedOffset > 0) {
                // Example: saved window 5 with offset 4 covers positions 5 to 8; if rows 7 to 11
                // are now visible, only 9, 10 and 11 are reported.
                if (headerCount + i >= this.listView.savedPosition && headerCount + i < this.listView.savedPosition + this.listView.savedOffset) {
                    // 已经处理过
                } else {
                    positions.add(headerCount + i);
                }
            } else {
                positions.add(headerCount + i);
            }
        }
        if (!CollectionUtils.isEmpty(positions)) {
            this.listView.loadListener.onListItemsExposure(positions);
        }
        this.listView.savedPosition = headerCount;
        this.listView.savedOffset = itemCount;
    }
}

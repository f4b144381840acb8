/*
 * Runnable posted by scrollToLatest. It jumps the list to the row count captured when it was
 * posted, saves that count as lastCommentsCount and marks the list as at the bottom.
 */
package com.tencent.qqlive.ona.live.comments;

class ScrollToLatestTask implements Runnable {
    final int count;
    final LiveChartRoomFragment fragment;

    ScrollToLatestTask(LiveChartRoomFragment fragment, int count) {
        this.fragment = fragment;
        this.count = count;
    }

    public void run() {
        this.fragment.lastCommentsCount = this.count;
        this.fragment.listView.setSelection(this.fragment.lastCommentsCount);
        this.fragment.atBottom = true;
    }
}

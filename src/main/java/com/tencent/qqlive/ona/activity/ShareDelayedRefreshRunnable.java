/*
 * When run, scrolls the activity's small-video list back to its first item, doing the same as
 * ShareRefreshRunnable.
 */
package com.tencent.qqlive.ona.activity;

class ShareDelayedRefreshRunnable implements Runnable {
    final CommonShareActivity activity;

    ShareDelayedRefreshRunnable(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.smallVideoList.setSelection(0);
    }
}

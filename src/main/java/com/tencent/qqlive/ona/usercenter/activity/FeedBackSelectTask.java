/*
 * Runnable that passes a stored index to the feedback activity's onChange when run.
 */
package com.tencent.qqlive.ona.usercenter.activity;

class FeedBackSelectTask implements Runnable {
    final FeedBackActivity activity;
    final int index;

    FeedBackSelectTask(FeedBackActivity feedBackActivity, int index) {
        this.activity = feedBackActivity;
        this.index = index;
    }

    @Override
    public void run() {
        this.activity.onChange(this.index);
    }
}

/*
 * Timer that animates the viewer count in the tab widget. Each tick moves lastViewerCount part of
 * the way toward viewerCount, and onFinish shows viewerCount exactly.
 */
package com.tencent.qqlive.ona.live.comments;

import android.os.CountDownTimer;

class ProgressCountDownTimer extends CountDownTimer {
    final ScheduleCountDownTask task;

    ProgressCountDownTimer(ScheduleCountDownTask task, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.task = task;
    }

    public void onTick(long millisUntilFinished) {
        // Move the shown value towards the latest one by a random fraction of the remaining gap
        float rate = this.task.fragment.random.nextFloat();
        // A zero draw would leave the number unchanged for that tick, so one more draw is made; a
        // second zero is kept.
        if (0.0f == rate) {
            rate = this.task.fragment.random.nextFloat();
        }
        // Example: shown 1000, latest 1500 and rate 0.4 add 200, giving 1200. Because the rate is
        // below 1 and the long cast drops fractions, the value stays below viewerCount while the
        // gap is positive.
        this.task.fragment.lastViewerCount += (long) (((float) (this.task.fragment.viewerCount - this.task.fragment.lastViewerCount)) * rate);
        this.task.fragment.liveTabWidget.setViewerCount(this.task.fragment.lastViewerCount);
    }

    public void onFinish() {
        this.task.fragment.liveTabWidget.setViewerCount(this.task.fragment.viewerCount);
    }
}

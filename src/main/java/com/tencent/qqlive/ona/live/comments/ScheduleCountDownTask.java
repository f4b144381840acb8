/*
 * Runnable posted by ModelLoadFinishListener. When the latest count is positive and above the
 * shown count, it replaces any running timer with a new one that ticks each second until lastTime.
 */
package com.tencent.qqlive.ona.live.comments;

class ScheduleCountDownTask implements Runnable {
    final LiveFragment fragment;

    ScheduleCountDownTask(LiveFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        long latest = this.fragment.viewerCount;
        if (latest > 0 && latest > this.fragment.lastViewerCount) {
            // If lastTime has already passed, no timer starts and the shown count stays as it is.
            long timeLeft = this.fragment.lastTime - System.currentTimeMillis();
            if (timeLeft > 0) {
                if (this.fragment.countDownTimer != null) {
                    this.fragment.countDownTimer.cancel();
                }
                this.fragment.countDownTimer = new ProgressCountDownTimer(this, timeLeft, 1000);
                this.fragment.countDownTimer.start();
            }
        }
    }
}

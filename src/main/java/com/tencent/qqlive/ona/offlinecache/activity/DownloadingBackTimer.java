/*
 * Counts down for the given total milliseconds, ticking at the given interval, then calls the
 * activity's onBackPressed; ticks do nothing, and nothing runs until start() is called.
 */
package com.tencent.qqlive.ona.offlinecache.activity;

import android.os.CountDownTimer;

class DownloadingBackTimer extends CountDownTimer {
    final DownloadingActivity activity;

    DownloadingBackTimer(DownloadingActivity downloadingactivity, long l, long l1) {
        super(l, l1);
        activity = downloadingactivity;
    }

    @Override
    public void onFinish() {
        activity.onBackPressed();
    }

    @Override
    public void onTick(long l) {
    }
}

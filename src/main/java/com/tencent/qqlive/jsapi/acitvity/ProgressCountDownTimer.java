/*
 * Simulates page-load progress: each tick passes the activity a value above its progressValue that
 * shrinks as the remaining time falls, and onFinish passes 86.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.os.CountDownTimer;

class ProgressCountDownTimer extends CountDownTimer {
    ProgressCountDownTimer(H5BaseActivity h5BaseActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = h5BaseActivity;
    }
    final H5BaseActivity activity;

    @Override
    public void onTick(long millis) {
        // For example, with progressValue 10, 1500 ms left and a random value of 0.5: 10 +
        // 86*1500*0.5/3000 = 31.5, truncated to 31.
        int initProgress = (int) (activity.progressValue + 86L * millis * activity.random.nextFloat() / 3000.0F);
        activity.onChange(initProgress);
    }

    @Override
    public void onFinish() {
        activity.onChange(86);
    }
}

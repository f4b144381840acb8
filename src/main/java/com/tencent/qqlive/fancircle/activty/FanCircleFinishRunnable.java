/*
 * Runnable that finishes the given activity when run, so closing the page can be posted with a
 * delay.
 */
package com.tencent.qqlive.fancircle.activty;

/**
 * Description  : 延迟结束页面的runnable
 * 
 */
class FanCircleFinishRunnable implements Runnable {
    final FanCircleActivity activity;
    
    FanCircleFinishRunnable(FanCircleActivity activity) {
        this.activity = activity;
    }
    
    public void run() {
        activity.finish();
    }
}

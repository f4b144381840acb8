/*
 * Reloads the circle from the start by resetting the page key before joinCircle, in a form that
 * can be posted for later.
 */
package com.tencent.qqlive.fancircle.activty;

class FanCircleRefreshRunnable implements Runnable {
    final FanCircleActivity activity;
    
    FanCircleRefreshRunnable(FanCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dataLoader.setPageKey("");
        activity.dataLoader.joinCircle();
    }
    
}

/*
 * Reaches HomeActivity through the idle handler that posted it and shows the tab fragment at index
 * 0.
 */
package com.tencent.qqlive.ona.activity;

/**
 * HomeIdleHandler 投递的 Runnable：调用 showTabFragment(0)。
 */
class HomeIdleRunnable implements Runnable {
    final HomeIdleHandler idleHandler;

    HomeIdleRunnable(HomeIdleHandler idleHandler) {
        this.idleHandler = idleHandler;
    }

    @Override
    public void run() {
        idleHandler.activity.showTabFragment(0);
    }
}

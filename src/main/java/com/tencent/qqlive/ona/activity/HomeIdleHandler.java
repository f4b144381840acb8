/*
 * Defers showing tab 0 until the message queue next goes idle, then waits a further 16 ms via
 * mainHandler2 before HomeIdleRunnable runs.
 */
package com.tencent.qqlive.ona.activity;

import android.os.MessageQueue;

/**
 * HomeActivity 的空闲处理：消息队列空闲时经 mainHandler2 延迟 16ms 投递 HomeIdleRunnable。
 * 永远返回 false（只执行一次）。
 */
class HomeIdleHandler implements MessageQueue.IdleHandler {
    final HomeActivity activity;

    HomeIdleHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        activity.mainHandler2.postDelayed(new HomeIdleRunnable(this), 16L);
        return false;
    }
}

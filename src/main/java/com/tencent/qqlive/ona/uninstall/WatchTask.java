/*
 * Runnable scheduled by WatchManager.scheduleCheck; each run performs one checkWatch pass.
 */
package com.tencent.qqlive.ona.uninstall;

class WatchTask implements Runnable {
    final WatchManager manager;

    WatchTask(WatchManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        WatchManager.checkWatch();
    }
}

/*
 * When run, calls tickWatchProgress on the TvProjectController it holds.
 */
package com.tencent.qqlive.dlna;

class ReconnectTask implements Runnable {
    final TvProjectController owner;

    ReconnectTask(TvProjectController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.tickWatchProgress();
    }
}

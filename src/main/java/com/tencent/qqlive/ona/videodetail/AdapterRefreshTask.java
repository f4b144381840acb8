/*
 * Clears the owning VideoDetailManager's adapter data when run; the manager posts it to its
 * main-looper handler.
 */
package com.tencent.qqlive.ona.videodetail;

class AdapterRefreshTask implements Runnable {
    final VideoDetailManager owner;
    AdapterRefreshTask(VideoDetailManager owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.clearData();
    }
}

/*
 * Runnable posted by SurfaceCallBack that hands the player's current mViewBase to updateVideoView
 * when it runs.
 */
package com.tencent.qqlive.mediaplayer.player;

class SurfaceCreatedUpdateRunnable implements Runnable {

    final SurfaceCallBack outer;


    SurfaceCreatedUpdateRunnable(SurfaceCallBack outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.systemPlayer.updateVideoView(outer.systemPlayer.mViewBase);
    }
}

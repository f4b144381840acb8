/*
 * Runnable posted by SurfaceCallBack to start the player once a surface exists. Start failures are
 * logged and swallowed so they do not reach the main-thread handler.
 */
package com.tencent.qqlive.mediaplayer.player;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class SurfaceCreatedStartRunnable implements Runnable {

   final SurfaceCallBack outer;


    SurfaceCreatedStartRunnable(SurfaceCallBack outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        try {
            outer.systemPlayer.start();
        } catch (Exception e) {
            LogUtil.e("MediaPlayerMgr", e);
        }
    }
}

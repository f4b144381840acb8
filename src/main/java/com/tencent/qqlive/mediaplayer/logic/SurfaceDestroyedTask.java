/*
 * Runs the manager's surface-destroyed handling on the thread that runs it, which is the work
 * thread when VideoViewCallBack posts it.
 */
package com.tencent.qqlive.mediaplayer.logic;

class SurfaceDestroyedTask implements Runnable {
    final VideoViewCallBack viewCallBack;

    SurfaceDestroyedTask(VideoViewCallBack callback) {
        this.viewCallBack = callback;
    }

    @Override
    public void run() {
        this.viewCallBack.manager.handleSurfaceDestory();
    }
}

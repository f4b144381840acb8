/*
 * Runs the manager's surface-created handling on the thread that runs it, which is the work thread
 * when VideoViewCallBack posts it.
 */
package com.tencent.qqlive.mediaplayer.logic;

class SurfaceCreatedTask implements Runnable {
    final VideoViewCallBack viewCallBack;

    SurfaceCreatedTask(VideoViewCallBack callback) {
        this.viewCallBack = callback;
    }

    @Override
    public void run() {
        this.viewCallBack.manager.handleSurfaceCreated();
    }
}

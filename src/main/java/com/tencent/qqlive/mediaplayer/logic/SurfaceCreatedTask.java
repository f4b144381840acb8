package com.tencent.qqlive.mediaplayer.logic;

class SurfaceCreatedTask implements Runnable {
    final VideoViewCallBack this$1;

    SurfaceCreatedTask(VideoViewCallBack callback) {
        this.this$1 = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Posted by onSurfaceCreated so the created handling runs on the work thread.
        this.this$1.this$0.handleSurfaceCreated();
    }
}

package com.tencent.qqlive.mediaplayer.logic;

class SurfaceDestroyedTask implements Runnable {
    final VideoViewCallBack this$1;

    SurfaceDestroyedTask(VideoViewCallBack callback) {
        this.this$1 = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Posted by onSurfaceDestory so the teardown runs on the work thread.
        this.this$1.this$0.handleSurfaceDestory();
    }
}

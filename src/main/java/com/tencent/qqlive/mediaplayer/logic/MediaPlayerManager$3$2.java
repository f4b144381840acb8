package com.tencent.qqlive.mediaplayer.logic;

class MediaPlayerManager$3$2 implements Runnable {
    final MediaPlayerManager$3 this$1;

    MediaPlayerManager$3$2(MediaPlayerManager$3 callback) {
        this.this$1 = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Posted by onSurfaceDestory so the teardown runs on the work thread.
        this.this$1.this$0.handleSurfaceDestory();
    }
}

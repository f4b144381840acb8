package com.tencent.qqlive.mediaplayer.logic;

class MediaPlayerManager$3$1 implements Runnable {
    final MediaPlayerManager$3 this$1;

    MediaPlayerManager$3$1(MediaPlayerManager$3 callback) {
        this.this$1 = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Posted by onSurfaceCreated so the created handling runs on the work thread.
        this.this$1.this$0.handleSurfaceCreated();
    }
}

package com.tencent.qqlive.mediaplayer.logic;

class VideoPreparedTask implements Runnable {
    final MediaPlayerManager this$0;

    VideoPreparedTask(MediaPlayerManager manager) {
        this.this$0 = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.mLisMgr != null) {
            // Prepared notice, run as a posted task. It does nothing without a listener.
            this.this$0.mLisMgr.onVideoPrepared(this.this$0);
        }
    }
}

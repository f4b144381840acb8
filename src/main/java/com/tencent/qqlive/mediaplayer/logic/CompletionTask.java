package com.tencent.qqlive.mediaplayer.logic;

class CompletionTask implements Runnable {
    final MediaPlayerManager this$0;

    CompletionTask(MediaPlayerManager manager) {
        this.this$0 = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The listener hears of completion before reset clears the manager's state; the finished
        // player, dropped there, is stopped then (its watchdogs with it).
        com.tencent.qqlive.mediaplayer.player.IPlayerBase finished = this.this$0.mMediaPlayer;
        if (this.this$0.mLisMgr != null) {
            this.this$0.mLisMgr.onCompletion(this.this$0);
        }
        this.this$0.reset();
        if (finished != null) {
            finished.stop();
        }
    }
}

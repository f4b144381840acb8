package com.tencent.qqlive.mediaplayer.logic;

class CompletionTask implements Runnable {
    final MediaPlayerManager manager;

    CompletionTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The listener hears of completion before reset clears the manager's state; the finished
        // player, dropped there, is stopped then (its watchdogs with it).
        com.tencent.qqlive.mediaplayer.player.IPlayerBase finished = this.manager.mMediaPlayer;
        if (this.manager.mLisMgr != null) {
            this.manager.mLisMgr.onCompletion(this.manager);
        }
        this.manager.reset();
        if (finished != null) {
            finished.stop();
        }
    }
}

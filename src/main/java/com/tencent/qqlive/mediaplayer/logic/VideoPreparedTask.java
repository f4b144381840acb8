/*
 * Tells the manager's listener, when one is set, that the video is prepared, on whatever thread
 * runs the task.
 */
package com.tencent.qqlive.mediaplayer.logic;

class VideoPreparedTask implements Runnable {
    final MediaPlayerManager manager;

    VideoPreparedTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (this.manager.mLisMgr != null) {
            this.manager.mLisMgr.onVideoPrepared(this.manager);
        }
    }
}

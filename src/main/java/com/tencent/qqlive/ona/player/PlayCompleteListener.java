package com.tencent.qqlive.ona.player;

/**
 * Completion and preparation callbacks for a SharedPlayerManager instance.
 */
public interface PlayCompleteListener {
    void onPlayComplete(SharedPlayerManager player, VideoInfo videoInfo);
    void onVideoPrepared(SharedPlayerManager player);
}

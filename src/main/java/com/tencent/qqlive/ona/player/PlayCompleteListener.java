package com.tencent.qqlive.ona.player;

/**
 * Completion and preparation callbacks for a PlayerManager2 instance.
 */
public interface PlayCompleteListener {
    void onPlayComplete(PlayerManager2 player, VideoInfo videoInfo);
    void onVideoPrepared(PlayerManager2 player);
}

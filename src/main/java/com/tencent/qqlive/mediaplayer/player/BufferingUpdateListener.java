/*
 * Keeps the buffering percentage from the most recent Android MediaPlayer callback in the shared
 * player's mBufferPercent, replacing the earlier value each time.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    final SystemMediaPlayer systemPlayer;


    BufferingUpdateListener(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // 保存当前的缓冲百分比
        systemPlayer.mBufferPercent = percent;
    }
}

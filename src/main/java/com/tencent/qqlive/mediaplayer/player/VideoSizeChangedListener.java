/*
 * Handles Android MediaPlayer video size changes. It always stores the new width and height. It
 * resizes the view on the main thread when a view exists and the player is past initialization and
 * not stopped. It always tries to send message 3 to the callback handler with the width in arg1
 * and the height in arg2.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

    final SystemMediaPlayer systemPlayer;


    VideoSizeChangedListener(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public void onVideoSizeChanged(final MediaPlayer mp, int width, int height) {
        // The size is stored even when the view is not resized, so PreparedListener or a later
        // resize can use it.
        systemPlayer.mVideoWidth = width;
        systemPlayer.mVideoHeight = height;
        // In IDLE, INITIALIZED or STOPPED the view is left alone, but the size is still stored and
        // reported.
        if (systemPlayer.mViewBase != null && (systemPlayer.mState != IPlayerBase.PlayerState.IDLE && systemPlayer.mState != IPlayerBase.PlayerState.INITIALIZED && systemPlayer.mState != IPlayerBase.PlayerState.STOPPED)) {
            // Resizing off the main thread is posted to the handler. VideoSizeUpdateRunnable reads
            // the stored size when it runs, so only the latest size is applied.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                systemPlayer.mMainThreadHandler.post(new VideoSizeUpdateRunnable(this));
            } else {
                systemPlayer.mViewBase.setFixedSize(systemPlayer.mVideoWidth, systemPlayer.mVideoHeight);
            }
        }
        // Failures while sending the callback are only logged.
        try {
            // 回调应用层的消息
            if (systemPlayer.mCallBackHandler != null) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = width;
                msg.arg2 = height;
                systemPlayer.mCallBackHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            LogUtil.printTag("SystemMediaPlayer.java", 0, 20, "MediaPlayerMgr", e.toString());
        }
    }
}

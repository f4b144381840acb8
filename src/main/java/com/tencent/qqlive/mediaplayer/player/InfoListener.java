/*
 * Forwards Android MediaPlayer info events to the callback handler: buffering end (702) becomes
 * 22, buffering start (701) becomes 21, and video rendering start (3) becomes 23. When buffering
 * is tracked by position instead, only the rendering-start message is forwarded.
 */
package com.tencent.qqlive.mediaplayer.player;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {

    final SystemMediaPlayer systemPlayer;


    InfoListener(SystemMediaPlayer systemPlayer) {
        this.systemPlayer = systemPlayer;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The value 20 marks an info code with no mapping, and such codes are never forwarded.
        int msgWhat = 20;
        switch (what) {
            case 702:
                msgWhat = 22;
                break;
            case 701:
                msgWhat = 21;
                break;
            case 3:
                msgWhat = 23;
                break;
            default:
                break;
        }
        if (systemPlayer.mCallBackHandler != null && msgWhat != 20) {
            // Under position-based checking, buffering start and end are decided by the timer
            // tasks, so forwarding the framework's reports too would produce duplicate messages 21
            // and 22.
            if (!systemPlayer.isAllowCheckBufferByPosition()) {
                systemPlayer.mCallBackHandler.sendEmptyMessage(msgWhat);
            } else {
                // 按位置检查缓冲时只转发渲染开始消息
                if (23 == msgWhat) {
                    systemPlayer.mCallBackHandler.sendEmptyMessage(msgWhat);
                }
            }
        }
        // The info event is always reported as handled, whether or not it was forwarded.
        return true;
    }
}

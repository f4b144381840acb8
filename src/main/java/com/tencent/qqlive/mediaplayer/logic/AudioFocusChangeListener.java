/*
 * Tracks audio focus for the player manager: each focus change from AudioManager sets or clears
 * the manager's mIsAudioFocus flag, and a permanent loss also gives the focus request up.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.media.AudioManager;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    final MediaPlayerManager manager;

    AudioFocusChangeListener(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // An exception thrown while handling a change is logged and not rethrown to the caller.
        try {
            // Other values, such as ducking, change nothing.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                this.manager.mIsAudioFocus = false;
                LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onAudioFocusChange, AUDIOFOCUS_LOSS_TRANSIENT");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                this.manager.mIsAudioFocus = true;
                LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onAudioFocusChange, AUDIOFOCUS_GAIN");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "onAudioFocusChange, AUDIOFOCUS_LOSS");
                // On a permanent loss the request is abandoned before the flag is cleared, passing
                // the manager's afChangeListener field, so the request given up is the one
                // registered under that field.
                this.manager.mAm.abandonAudioFocus(this.manager.afChangeListener);
                this.manager.mIsAudioFocus = false;
            }
        } catch (Exception e) {
            LogUtil.e("MediaPlayerMgr", e);
        }
    }
}

package com.tencent.qqlive.ona.player.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Marks the player muted while the music stream is at 0, so the "voice off" tip is not shown for
 * a volume the user just turned down.
 */
class VolumeChangedReceiver extends BroadcastReceiver {
    final AdingAudioController controller;

    VolumeChangedReceiver(AdingAudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) != AudioManager.STREAM_MUSIC) {
            return;
        }
        int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
        if (controller.mPlayerInfo != null) {
            controller.mPlayerInfo.setMuted(volume <= 0);
        }
    }
}

package com.tencent.qqlive.ona.player.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlive.ona.utils.AppLog;

/**
 * Keeps AdingAudioController's headset state. The sticky broadcast delivered on registering only
 * sets the first state.
 */
class HeadsetPlugReceiver extends BroadcastReceiver {
    final AdingAudioController controller;

    HeadsetPlugReceiver(AdingAudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean plugged = intent.getIntExtra("state", 0) == 1;
        if (controller.isEnabled && plugged != controller.isPlugged) {
            AppLog.verbose("AdingAudioController", "plug --> " + plugged + " after "
                    + (System.currentTimeMillis() - controller.creationTime) + "ms");
        }
        controller.isPlugged = plugged;
    }
}

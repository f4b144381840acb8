package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.tencent.httpproxy.FacadeFactory;

/**
 * Hands each battery level, in percent, to the download component.
 */
class BatteryChangedReceiver extends BroadcastReceiver {
    final DownloadEventManager manager;

    BatteryChangedReceiver(DownloadEventManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            FacadeFactory.setCurrentBatteryLevel(level * 100 / scale);
        }
    }
}

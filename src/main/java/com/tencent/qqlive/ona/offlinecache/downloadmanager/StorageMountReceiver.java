package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the storage list whenever a volume is mounted or unmounted.
 */
class StorageMountReceiver extends BroadcastReceiver {
    final DownloadStorageManager manager;

    StorageMountReceiver(DownloadStorageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.refresh();
    }
}

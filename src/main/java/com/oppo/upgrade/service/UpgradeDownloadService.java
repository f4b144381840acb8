package com.oppo.upgrade.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.oppo.upgrade.DownloadListener2;
import com.oppo.upgrade.download.UpgradeDownloadTask;

/**
 * Runs the apk download of the pending upgrade; one download at a time, and the listener set by
 * UpgradeManager gets its events.
 */
public class UpgradeDownloadService extends Service {
    private static DownloadListener2 listener;
    private UpgradeDownloadTask task;

    public static void setListener(DownloadListener2 l) {
        listener = l;
    }

    public static void start(Context context) {
        context.startService(new Intent(context, UpgradeDownloadService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (task == null || !task.isRunning()) {
            task = new UpgradeDownloadTask(this);
            task.setListener(listener);
            task.execute();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

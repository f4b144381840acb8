/*
 * Runs on the given Looper and reacts only to messages whose what is 2003, telling the migrator
 * its upgrade finished. The migrator's finished flag makes this happen once. The flag is set even
 * when the activity is gone or finishing, so later 2003 messages, and a dead screen, both skip
 * onUpgradeFinished.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CacheHandler extends Handler {
    final DownloadRecordMigrator migrator;

    CacheHandler(DownloadRecordMigrator downloadRecordMigrator, Looper looper) {
        super(looper);
        this.migrator = downloadRecordMigrator;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2003:
                if (!this.migrator.finished) {
                    if (this.migrator.activity != null && !this.migrator.activity.isFinishing()) {
                        this.migrator.onUpgradeFinished();
                    }
                    this.migrator.finished = true;
                    return;
                }
                return;
            default:
                return;
        }
    }
}

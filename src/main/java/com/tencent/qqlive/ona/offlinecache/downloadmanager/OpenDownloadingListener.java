/*
 * Dialog click handler that, for any button, dismisses the dialog and then starts
 * DownloadingActivity. It uses the migrator's activity, which must be non-null when the click
 * arrives.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.DialogInterface;
import android.content.Intent;

import com.tencent.qqlive.ona.offlinecache.activity.DownloadingActivity;

/**
 * dialog callback that dismisses the dialog and opens DownloadingActivity
 */
class OpenDownloadingListener implements DialogInterface.OnClickListener {
    
    final DownloadRecordMigrator controller;
    
    OpenDownloadingListener( final DownloadRecordMigrator controller ) {
        this.controller = controller;
    }

    @Override
    public void onClick( final DialogInterface dialog, final int which ) {
        dialog.dismiss();
        // The same activity serves as both the launching context and the Intent's package context.
        this.controller.activity.startActivity(new Intent(
                this.controller.activity, DownloadingActivity.class));
    }
    
}

/*
 * Handles both buttons of the mobile-network warning dialog. The negative button suspends the
 * downloader when taskManager is non-null, and other buttons leave it running. Every press then
 * calls finishUpgrade on the migrator.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.DialogInterface;

/**
 * callback of the dialog shown by MobileNetWarningTask
 */
class MobileNetDialogClickListener implements DialogInterface.OnClickListener {
    
    final MobileNetWarningTask warningTask;
    
    MobileNetDialogClickListener( final MobileNetWarningTask warningTask ) {
        this.warningTask = warningTask;
    }
    
    @Override
    public void onClick( final DialogInterface dialog, final int which ) {
        switch (which) {
        case DialogInterface.BUTTON_NEGATIVE:
            if (this.warningTask.controller.taskManager != null) {
                this.warningTask.controller.taskManager.setSuspended(true);
            }
            
            break;
        default:
        }
        
        this.warningTask.controller.finishUpgrade();
        
    }
    
}

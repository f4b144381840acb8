/*
 * Click handler for a dialog button. On any press, whatever button index is reported, it only
 * dismisses the dialog that was clicked.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.DialogInterface;

/**
 * dialog callback that dismisses the dialog
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
    
    final DownloadRecordMigrator controller;
    
    DialogDismissListener( final DownloadRecordMigrator controller ) {
        this.controller = controller;
    }

    @Override
    public void onClick( final DialogInterface dialog, final int which ) {
        dialog.dismiss();
    }
    
}

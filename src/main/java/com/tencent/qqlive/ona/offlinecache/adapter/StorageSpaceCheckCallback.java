/*
 * Listens for a pick in a list dialog of storage volumes. It closes the dialog and first checks
 * that the chosen volume has room for the record's total file size. It then hands off to
 * switchRecordStorageTo for a new download, which also passes the volume description, or to
 * switchRecordStorage otherwise. isFromPlayer is passed through unchanged.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.qqlive.ona.dialog.ItemSelectListener;
import com.tencent.qqlive.ona.dialog.ListDialog;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageVolume;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class StorageSpaceCheckCallback implements ItemSelectListener {
    final ListDialog dialog;
    final boolean isFromPlayer;
    final boolean isNewDownload;
    final DownloadingAdapter manager;
    final IDownloadRecord record;

    StorageSpaceCheckCallback(DownloadingAdapter manager, ListDialog listDialog, IDownloadRecord iDownloadRecord, boolean isNewDownload, boolean isFromPlayer) {
        this.manager = manager;
        this.dialog = listDialog;
        this.record = iDownloadRecord;
        this.isNewDownload = isNewDownload;
        this.isFromPlayer = isFromPlayer;
    }

    @Override
    public void onItemSelected(StorageVolume volume) {
        // The dialog is dismissed before any check, so it closes whether or not the switch goes
        // ahead.
        this.dialog.dismiss();
        // Too little space on the chosen volume gives a toast and no switch at all.
        if (this.manager.storageManager.isSpaceInsufficient(volume.getLabel(), this.record.getTotalFileSize())) {
            ToastUtils.showShort(this.manager.activity.getResources().getString(R.string.download_switch_storage_not_enough));
        } else if (this.isNewDownload) {
            this.manager.switchRecordStorageTo(this.record, volume.getLabel(), volume.getDescription(), this.isFromPlayer);
        } else {
            this.manager.switchRecordStorage(this.record, volume.getLabel(), this.isFromPlayer);
        }
    }
}

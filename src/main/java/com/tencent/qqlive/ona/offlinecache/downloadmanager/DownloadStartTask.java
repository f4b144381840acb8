/*
 * Decides, for one fetched CacheItem, whether its download can start on the current storage. It
 * either submits it through DownloadRecordManager.submitDownload with a toast, or tells the user
 * why not. Nothing happens when the storage manager or item is null, or when the activity is gone
 * or finishing. A missing label, or a label with no path, only shows a toast. Too little space
 * shows a dialog whose buttons StorageClearDialogListener or StorageChangeDialogListener handle,
 * reading this task's fields to submit later.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.protocol.jce.CacheItem;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListResponse;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.tvoem.R;

/**
 * Its final fields are also read by the two dialog listeners, so they must remain the values to
 * submit if the user chooses to go ahead.
 */
class DownloadStartTask implements Runnable {
    final CacheItem cacheItem;
    final GetCacheListResponse response;
    final Activity activity;
    final String definition;
    final boolean isDlna;
    final DownloadRecordManager recordManager;

    DownloadStartTask(DownloadRecordManager downloadRecordManager, CacheItem cacheItem, Activity activity, GetCacheListResponse getCacheListResponse, String definition, boolean isDlna) {
        this.recordManager = downloadRecordManager;
        this.cacheItem = cacheItem;
        this.activity = activity;
        this.response = getCacheListResponse;
        this.definition = definition;
        this.isDlna = isDlna;
    }

    @Override
    public void run() {
        DownloadStorageManager storageManager = DownloadModel.getInstance().getStorageManager();
        if (storageManager != null && this.cacheItem != null) {
            StorageVolume storageVolume;
            String message;
            // The space checks measure against the item's size, both on the current storage and
            // when looking for a fallback storage.
            long fileSize = this.cacheItem.fileSize;
            String currentStorage = storageManager.getCurrentLabel();
            // The dialogs need a live activity, so a finishing one drops the request without any
            // message.
            if (this.activity != null && !this.activity.isFinishing()) {
                if (!CommonUtils.isEmpty(currentStorage)) {
                    // A label that maps to no path is treated as removed storage, and the download
                    // is not started.
                    if (CommonUtils.isEmpty(storageManager.getPathByLabel(currentStorage))) {
                        ToastUtils.show(R.string.current_storage_removed, 0);
                    } else if (storageManager.isSpaceInsufficient(currentStorage, fileSize)) {
                        // No other storage has room: offer to clear the current one
                        if (CommonUtils.isEmpty(storageManager.findFallbackStorage(currentStorage, fileSize))) {
                            storageVolume = storageManager.findVolume(currentStorage);
                            // A null volume gets the internal wording; only a volume that reports
                            // removable gets the external wording.
                            if (storageVolume == null || !storageVolume.isRemovable()) {
                                message = QQLiveApplication.getAppContext().getString(R.string.download_warn_clear_storage_for_internal);
                            } else {
                                message = QQLiveApplication.getAppContext().getString(R.string.download_warn_clear_storage_for_external);
                            }
                            StorageClearDialogListener storageClearDialogListener = new StorageClearDialogListener(this);
                            // The listener switches on these same button values.
                            new CustomDialogBuilder(this.activity).setTitle(R.string.download_storage_no_enough_space).setMessage(message).setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.download_clear_storage, storageClearDialogListener).setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.download_not_care, storageClearDialogListener).show();
                            return;
                        }
                        // Some other storage has room, so the dialog offers to switch storage
                        // instead of clearing this one.
                        storageVolume = storageManager.findVolume(currentStorage);
                        if (storageVolume == null || !storageVolume.isRemovable()) {
                            message = QQLiveApplication.getAppContext().getString(R.string.download_warn_change_storage_for_internal);
                        } else {
                            message = QQLiveApplication.getAppContext().getString(R.string.download_warn_change_storage_for_external);
                        }
                        StorageChangeDialogListener storageChangeDialogListener = new StorageChangeDialogListener(this);
                        new CustomDialogBuilder(this.activity).setTitle(R.string.download_storage_no_enough_space).setMessage(message).setButtonText(DialogInterface.BUTTON_NEGATIVE, R.string.download_change_storage, storageChangeDialogListener).setButtonText(DialogInterface.BUTTON_POSITIVE, R.string.download_not_care, storageChangeDialogListener).show();
                    } else {
                        // Enough space: the download is submitted at once with the response's name
                        // and download right name, then a toast is chosen by the DLNA flag.
                        this.recordManager.submitDownload(this.cacheItem, this.response.name, this.definition, this.response.downloadRightName);
                        if (this.isDlna) {
                            ToastUtils.showShort(R.string.dlna_offline_downloading);
                        } else {
                            ToastUtils.showShort(R.string.offline_downloading);
                        }
                    }
                } else {
                    // There is no current storage label at all.
                    ToastUtils.show(R.string.download_no_storage, 0);
                }
            }
        }
    }
}

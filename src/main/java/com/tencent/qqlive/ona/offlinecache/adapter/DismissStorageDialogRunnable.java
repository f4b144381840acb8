/*
 * A Runnable that StorageSwitchCallback posts to the main handler; it dismisses the adapter's
 * storageDialog if one exists.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

class DismissStorageDialogRunnable implements Runnable {
    final StorageSwitchCallback callback;

    DismissStorageDialogRunnable(StorageSwitchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The null check covers the case where no storage dialog was created.
        if (this.callback.manager.storageDialog != null) {
            this.callback.manager.storageDialog.dismiss();
        }
    }
}

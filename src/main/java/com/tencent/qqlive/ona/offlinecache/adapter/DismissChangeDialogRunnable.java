/*
 * A Runnable that StorageChangeWithPathCallback posts to the main handler; it dismisses the
 * adapter's storageDialog if one exists.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

class DismissChangeDialogRunnable implements Runnable {
    final StorageChangeWithPathCallback callback;

    DismissChangeDialogRunnable(StorageChangeWithPathCallback callback) {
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

/*
 * Posted by DownloadMoveCallback after a video move succeeds. It dismisses the storage dialog and
 * shows the switch-success toast.
 */
package com.tencent.qqlive.ona.offlinecache.adapter;

import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class ShowMoveSuccessRunnable implements Runnable {
    final DownloadMoveCallback callback;

    ShowMoveSuccessRunnable(DownloadMoveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both steps are skipped while the activity is finishing, so a closing screen gets no
        // dismissal and no toast.
        if (!this.callback.callback.manager.activity.isFinishing()) {
            if (this.callback.callback.manager.storageDialog != null) {
                this.callback.callback.manager.storageDialog.dismiss();
            }
            ToastUtils.showShort(this.callback.callback.manager.activity.getResources().getString(R.string.download_switch_success));
        }
    }
}

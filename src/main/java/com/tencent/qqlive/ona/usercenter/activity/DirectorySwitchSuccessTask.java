/*
 * Dismisses the download-path activity's loading dialog, if there is one, when run on the
 * activity's handler after a storage switch succeeds.
 */
package com.tencent.qqlive.ona.usercenter.activity;

class DirectorySwitchSuccessTask implements Runnable {
    final DirectorySwitchListener listener;

    DirectorySwitchSuccessTask(DirectorySwitchListener directorySwitchListener) {
        this.listener = directorySwitchListener;
    }

    @Override
    public void run() {
        if (this.listener.activity.dialog != null) {
            this.listener.activity.dialog.dismiss();
        }
    }
}

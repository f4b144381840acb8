/*
 * When run, binds the activity's small-video list as a group with the ViewHoldController instance
 * obtained from the activity's context.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.player.ViewHoldController;

class ShareViewHoldRefreshRunnable implements Runnable {
    final CommonShareActivity activity;

    ShareViewHoldRefreshRunnable(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        ViewHoldController.getInstance(this.activity.context).bindGroup(this.activity.smallVideoList);
    }
}

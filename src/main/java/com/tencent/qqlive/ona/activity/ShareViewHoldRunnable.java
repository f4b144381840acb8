/*
 * Binds the small-video list to the ViewHoldController obtained for the activity, but only while a
 * CommonShareActivity is the current activity on the stack.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.player.ViewHoldController;

class ShareViewHoldRunnable implements Runnable {
    final CommonShareActivity activity;

    ShareViewHoldRunnable(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The check accepts any CommonShareActivity as current, not only the one this runnable
        // holds.
        if (ActivityStack.getCurrentActivity() instanceof CommonShareActivity) {
            ViewHoldController.getInstance(this.activity).bindGroup(this.activity.smallVideoList);
        }
    }
}

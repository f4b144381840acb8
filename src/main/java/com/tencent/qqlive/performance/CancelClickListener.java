/*
 * Dialog button handler that dismisses the owning MemoryLeakActivity's dialog if it is still
 * showing and then finishes that activity without taking a heap dump.
 */
package com.tencent.qqlive.performance;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MemoryLeakActivity activity;

    CancelClickListener(MemoryLeakActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.dialog != null && activity.dialog.isShowing()) {
        	activity.dialog.dismiss();
        }
        activity.finish();
    }
}

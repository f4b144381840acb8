/*
 * Finishes the owning MemoryLeakActivity whenever its dialog is dismissed, whether by a button,
 * the back key or a direct dismiss call.
 */
package com.tencent.qqlive.performance;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final MemoryLeakActivity activity;

    FinishOnDismissListener(MemoryLeakActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}

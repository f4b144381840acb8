/*
 * Treats cancelling the mobile-data dialog as a refusal: it clears the shared allowed flag and
 * calls onDeny when a callback was given.
 */
package com.tencent.qqlive.ona.player.plugin;

import android.content.DialogInterface;

class MobileDataDialogCancelListener implements DialogInterface.OnCancelListener {
    final MobileDataDialogHelper owner;
    final DialogResultCallback callback;

    MobileDataDialogCancelListener(MobileDataDialogHelper owner, DialogResultCallback dialogResultCallback) {
        this.owner = owner;
        this.callback = dialogResultCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cleared unconditionally, unlike the click listener, which leaves the flag alone when the
        // remember option is enabled.
        MobileDataDialogHelper.setMobileDataAllowed(false);
        if (this.callback != null) {
            this.callback.onDeny();
        }
    }
}

/*
 * OK-button handler for the camera tip dialogs: it dismisses the dialog, then finishes the scan
 * screen.
 */
package com.tencent.qqlive.project.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    final CameraActivity activity;

    ExitDialogListener(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}

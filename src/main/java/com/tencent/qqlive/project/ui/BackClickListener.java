/*
 * Click handler for the title-bar back button; it hands the click to the activity's back handling.
 */
package com.tencent.qqlive.project.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CameraActivity activity;

    BackClickListener(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

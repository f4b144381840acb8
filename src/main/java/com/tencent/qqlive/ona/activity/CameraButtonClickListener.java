/*
 * Handles a click on the camera button in the share dialog held by a SharePhotoCutClickListener:
 * it opens the activity's photo list, closes the dialog, then reports a CAMERA_BUTTON_CLICK event
 * with the current vid and cid.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class CameraButtonClickListener implements View.OnClickListener {
    final SharePhotoCutClickListener owner;

    CameraButtonClickListener(SharePhotoCutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.activity.launchPhotoList();
        this.owner.activity.dialog.dismiss();
        // vid and cid are reported as empty strings when writeMsgInfo is null.
        MTAReport.reportUserEvent("CAMERA_BUTTON_CLICK", new String[]{"vid", this.owner.activity.writeMsgInfo == null?"":this.owner.activity.writeMsgInfo.vid, "cid", this.owner.activity.writeMsgInfo == null?"":this.owner.activity.writeMsgInfo.cid});
    }
}

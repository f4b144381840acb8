package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class ShareCameraClickListener implements View.OnClickListener {
    final CommonShareActivity activity;

    ShareCameraClickListener(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Opens the photo list first, then reports the click with vid and cid, sent as empty strings when
        // writeMsgInfo is null.
        this.activity.launchPhotoList();
        MTAReport.reportUserEvent("CAMERA_BUTTON_CLICK", "vid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.vid, "cid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.cid);
    }
}

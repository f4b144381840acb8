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
        this.owner.activity.startCamera();
        this.owner.activity.photoDialog.dismiss();
        // vid and cid are reported as empty strings when videoInfo is null.
        MTAReport.reportUserEvent("CAMERA_BUTTON_CLICK", new String[]{"vid", this.owner.activity.videoInfo == null?"":this.owner.activity.videoInfo.vid, "cid", this.owner.activity.videoInfo == null?"":this.owner.activity.videoInfo.cid});
    }
}

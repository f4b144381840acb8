/*
 * Starts the video player for the current cid and vid with request code 101, then reports the tap.
 * The txvideo URL sets the Vod UI type, videoCutType=video and the pay status.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.player.UIType;

class ShareRecordVideoClickListener implements View.OnClickListener {
    final CommonShareActivity activity;

    ShareRecordVideoClickListener(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // writeMsgInfo is dereferenced without a null check in this call, so it must be set before
        // a click; the report below still guards against null.
        ActionManager.startVideoPlayer(this.activity, "txvideo://v.qq.com/VideoPlayerActivity?cid=" + this.activity.writeMsgInfo.cid + "&vid=" + this.activity.writeMsgInfo.vid + "&uiType=" + UIType.Vod + "&videoCutType=video&payStatus=" + this.activity.writeMsgInfo.payStatus, this.activity.writeMsgInfo.dataKey, 101);
        MTAReport.reportUserEvent("RECORD_VIDEO_BY_MYSELF_BUTTON_CLICK", "vid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.vid, "cid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.cid);
    }
}

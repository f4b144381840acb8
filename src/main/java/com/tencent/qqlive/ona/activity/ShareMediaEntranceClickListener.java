/*
 * Handles the more-media entrance tap by posting message 2 to the activity's handler and reporting
 * the click with mediaType 0.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class ShareMediaEntranceClickListener implements View.OnClickListener {
    final CommonShareActivity activity;

    ShareMediaEntranceClickListener(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The work runs later on the handler's thread; ShareActivityHandler maps code 2 to opening
        // the screenshot chooser or the photo list.
        this.activity.handler.sendEmptyMessage(2);
        MTAReport.reportUserEvent("MEDIA_RESOURCE_MORE_ENTRANCE_CLICK", "vid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.vid, "cid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.cid, "mediaType", String.valueOf(0));
    }
}

/*
 * Reports the emoticon panel becoming visible on the share screen by logging the change and
 * sending an event with the data key and vid. Hiding the panel is ignored.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.emoticon.EmoticonVisibilityListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;

class ShareEmoticonCheckListener implements EmoticonVisibilityListener {
    final CommonShareActivity activity;

    ShareEmoticonCheckListener(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // com.tencent.qqlive.emoticon.EmoticonVisibilityListener
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            AppLog.info("CommonShareActivity", "onIconCheckChanged");
            // datakey and vid are sent as empty strings when writeMsgInfo is null.
            MTAReport.reportUserEvent("emotion_from_write_msg", "datakey", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.dataKey, "vid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.vid);
        }
    }
}

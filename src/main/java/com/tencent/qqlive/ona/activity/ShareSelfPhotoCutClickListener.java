/*
 * Starts the player in screen-capture mode from the photo-cut dialog with request code 102. It
 * reaches the share activity through the owning SharePhotoCutClickListener.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.VideoUtils;

class ShareSelfPhotoCutClickListener implements View.OnClickListener {
    final SharePhotoCutClickListener owner;

    ShareSelfPhotoCutClickListener(SharePhotoCutClickListener sharePhotoCutClickListener) {
        this.owner = sharePhotoCutClickListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The static value is set before the launch, so it is already in place when the player
        // starts.
        VideoUtils.defaultValue = 1;
        String activityName = this.owner.activity.getActivityName();
        // The URL path is the activity's getActivityName(), and shareContent is sent as pid
        // alongside uiType and payStatus.
        ActionManager.startVideoPlayer(this.owner.activity, "txvideo://v.qq.com/" + activityName + "?cid=" + this.owner.activity.writeMsgInfo.cid + "&vid=" + this.owner.activity.writeMsgInfo.vid + "&uiType=" + this.owner.activity.writeMsgInfo.uiType + "&videoCutType=screen&pid=" + this.owner.activity.writeMsgInfo.shareContent + "&payStatus=" + this.owner.activity.writeMsgInfo.payStatus, this.owner.activity.writeMsgInfo.dataKey, 102);
    }
}

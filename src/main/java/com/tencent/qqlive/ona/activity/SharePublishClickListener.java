/*
 * Launches the screenshot chooser with a copy of the activity's write-message info plus the short
 * videos selected in the small-video adapter, then reports the tap with mediaType 1. It follows
 * code 2 of ShareActivityHandler, which seeds photos instead. That path passes releaseMemory()'s
 * result where this passes 1, and passes 0 where this passes 1 as the fifth argument.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;

class SharePublishClickListener implements View.OnClickListener {
    final CommonShareActivity activity;

    SharePublishClickListener(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // writeMsgInfo is read here without a null check, so it must be set before this listener
        // fires. The new object gets the added lists, which leaves the activity's own writeMsgInfo
        // lists untouched.
        WriteCircleMsgInfo writeCircleMsgInfo = new WriteCircleMsgInfo();
        writeCircleMsgInfo.dataKey = this.activity.writeMsgInfo.dataKey;
        writeCircleMsgInfo.isOuter = this.activity.writeMsgInfo.isOuter;
        writeCircleMsgInfo.vid = this.activity.writeMsgInfo.vid;
        writeCircleMsgInfo.cid = this.activity.writeMsgInfo.cid;
        writeCircleMsgInfo.payStatus = this.activity.writeMsgInfo.payStatus;
        writeCircleMsgInfo.timeLineTitle = this.activity.writeMsgInfo.timeLineTitle;
        writeCircleMsgInfo.uiType = this.activity.writeMsgInfo.uiType;
        writeCircleMsgInfo.shareContent = this.activity.writeMsgInfo.shareContent;
        writeCircleMsgInfo.circleShortVideoList.addAll(this.activity.smallVideoAdapter.getSelectedVideos());
        // Player video shots are copied only when that list is not empty.
        if (!CollectionUtils.isEmpty(this.activity.writeMsgInfo.playerVideoShotList)) {
            writeCircleMsgInfo.playerVideoShotList.addAll(this.activity.writeMsgInfo.playerVideoShotList);
        }
        ActionManager.startFriendsScreenShotForResult(this.activity.context, writeCircleMsgInfo, 1, 100, 1, this.activity.shouldShowVideoCut);
        MTAReport.reportUserEvent("MEDIA_RESOURCE_MORE_ENTRANCE_CLICK", "vid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.vid, "cid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.cid, "mediaType", String.valueOf(1));
    }
}

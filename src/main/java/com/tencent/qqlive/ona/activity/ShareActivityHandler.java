/*
 * Runs UI actions for CommonShareActivity by message code, reading and writing the activity's
 * fields. Code 2 opens either a screenshot chooser seeded from the activity's write-message info
 * or the photo list. Code 3 opens a preview of the staged photos, code 5 updates the privacy text,
 * and other codes do nothing. Messages that arrive once the activity is finishing, or on an
 * interrupted thread, are dropped.
 */
package com.tencent.qqlive.ona.activity;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.WriteCircleMsgInfo;
import com.tencent.qqlive.ona.photo.activity.PhotoNavigator;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

class ShareActivityHandler extends Handler {
    final CommonShareActivity activity;

    ShareActivityHandler(CommonShareActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        // Messages may already be queued when the activity starts finishing, and this check keeps
        // them from touching views of a closing activity.
        if (!this.activity.isFinishing() && !Thread.currentThread().isInterrupted()) {
            switch (message.what) {
                case 2:
                    // With a data key, a fresh WriteCircleMsgInfo is filled from the activity's
                    // writeMsgInfo instead of passing that object itself. The currently selected
                    // staged photos are added to its friendsScreenShotList.
                    if (this.activity.hasDataKey) {
                        WriteCircleMsgInfo writeCircleMsgInfo = new WriteCircleMsgInfo();
                        writeCircleMsgInfo.dataKey = this.activity.writeMsgInfo.dataKey;
                        writeCircleMsgInfo.isOuter = this.activity.writeMsgInfo.isOuter;
                        writeCircleMsgInfo.vid = this.activity.writeMsgInfo.vid;
                        writeCircleMsgInfo.cid = this.activity.writeMsgInfo.cid;
                        writeCircleMsgInfo.payStatus = this.activity.writeMsgInfo.payStatus;
                        writeCircleMsgInfo.timeLineTitle = this.activity.writeMsgInfo.timeLineTitle;
                        writeCircleMsgInfo.uiType = this.activity.writeMsgInfo.uiType;
                        writeCircleMsgInfo.shareContent = this.activity.writeMsgInfo.shareContent;
                        writeCircleMsgInfo.friendsScreenShotList.addAll(this.activity.stagePhotoAdapter.getSelectedPhotos());
                        if (!CollectionUtils.isEmpty(this.activity.writeMsgInfo.playerScreenShotList)) {
                            writeCircleMsgInfo.playerScreenShotList.addAll(this.activity.writeMsgInfo.playerScreenShotList);
                        }
                        // releaseMemory() is evaluated as an argument, so it runs before the
                        // screenshot chooser is started.
                        ActionManager.startFriendsScreenShotForResult(this.activity.context, writeCircleMsgInfo, this.activity.releaseMemory(), 100, 0, this.activity.shouldShowVideoCut);
                    } else {
                        this.activity.launchPhotoList();
                    }
                    // datakey and vid are sent as empty strings when writeMsgInfo is null.
                    MTAReport.reportUserEvent("video_jce_write_msg_add_btn", "datakey", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.dataKey, "vid", this.activity.writeMsgInfo == null ? "" : this.activity.writeMsgInfo.vid);
                    return;
                case 3:
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    List<SingleScreenShotInfo> allScreenShots = this.activity.stagePhotoAdapter.getPhotoList();
                    List<SingleScreenShotInfo> selectedScreenShots = this.activity.stagePhotoAdapter.getSelectedPhotos();
                    // The preview opens at the tapped photo's position in the full list; a null
                    // obj starts it at index 0.
                    int indexOf = message.obj != null ? allScreenShots.indexOf((SingleScreenShotInfo) message.obj) : 0;
                    for (SingleScreenShotInfo singleScreenShotInfo : allScreenShots) {
                        arrayList.add(singleScreenShotInfo.getUrl());
                    }
                    for (SingleScreenShotInfo singleScreenShotInfo2 : selectedScreenShots) {
                        arrayList2.add(singleScreenShotInfo2.getUrl());
                    }
                    // The preview receives every staged photo URL plus the selected URLs, both in
                    // adapter order.
                    PhotoNavigator.launchPreview(this.activity, this.activity.getClass().getName(), this.activity.getPackageName(), arrayList, null, arrayList2, "action_gallery", indexOf, 9);
                    return;
                case 4:
                case 6:
                case 7:
                default:
                    return;
                case 5:
                    // A null or empty userInfos list shows circle_public, and a non-empty one
                    // shows circle_not_be_see.
                    this.activity.blacklistDescView.setText((this.activity.userInfos == null || this.activity.userInfos.isEmpty()) ? R.string.circle_public : R.string.circle_not_be_see);
                    return;
            }
        }
    }
}

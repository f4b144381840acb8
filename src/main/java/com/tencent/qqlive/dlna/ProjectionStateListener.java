/*
 * Handles each data-changed callback from the projection client by reading its volume, pushed
 * playback info and clarity list. The results are written straight into TvProjectController's
 * package-private fields, and the controller's listener is notified as values change. A pushed
 * play status is mapped to the controller's own state codes. That state is applied later on the
 * main handler through StateUpdateRunnable, while two transitions are written immediately. Every
 * callback not rejected early ends by restarting the connect timeout.
 */
package com.tencent.qqlive.dlna;

import android.text.TextUtils;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.projection.sdk.jce.ClarityData;
import com.tencent.qqlive.projection.sdk.jce.ClarityMap;
import com.tencent.qqlive.projection.sdk.jce.ProVideoInfo;
import com.tencent.qqlive.projection.sdk.jce.Push2PhoneData;
import com.tencent.qqlive.projection.sdk.jce.PushClarityData;
import com.tencent.qqlive.projection.sdk.jce.VolumeData;
import com.tencent.qqlive.projection.sdk.util.DataChangedListener;

import java.util.ArrayList;

class ProjectionStateListener implements DataChangedListener{
    final TvProjectController owner;

    ProjectionStateListener(TvProjectController controller){
        this.owner = controller;
    }

    @Override
    public void onDataChanged(){
        int state = 0;
        // Notification 3 fires only when the reported volume differs from the stored one.
        VolumeData volData = this.owner.projectionClient.getVolumeData();
        if (volData != null && volData.iVolumeData != this.owner.volume) {
            this.owner.volume = volData.iVolumeData;
            this.owner.notifyState(3);
        }

        ArrayList pushList = this.owner.projectionClient.getPushList();
        // Labelled block: break pushInfo skips the rest of the push handling but still runs the
        // clarity and timeout steps below. A return ends the whole callback, so not even the
        // connect timeout is restarted.
        pushInfo:
        if (!CollectionUtils.isEmpty(pushList) && pushList.get(0) != null && ((Push2PhoneData)pushList.get(0)).stProVideoInfo != null) {
            ProVideoInfo info = ((Push2PhoneData)pushList.get(0)).stProVideoInfo;
            // Reads as (vid empty) or (not yet synced and the vid is missing, there is no
            // castInfo, or the vid differs from the cast one). Pushes for other vids are dropped
            // until one matches the cast, after which stateSynced lets any vid through.
            if (info != null && TextUtils.isEmpty(info.vid) || !this.owner.stateSynced && (info.vid == null || this.owner.castInfo == null || !info.vid.equals(this.owner.castInfo.vid))) {
                return;
            }

            this.owner.stateSynced = true;
            // Mapping: 1, 4 and 7 give 3; 2 gives 2; 3 gives 1; 5 and 6 give 8, with extraState 4
            // or 3; anything else leaves 0.
            int playStatus = info.playStatus;
            if (playStatus == 1) {
                state = 3;
            } else if (playStatus == 2) {
                state = 2;
            } else if (playStatus == 3) {
                state = 1;
            } else if (playStatus == 4) {
                state = 3;
            } else if (playStatus == 5) {
                state = 8;
                this.owner.extraState = 4;
            } else if (playStatus == 6) {
                state = 8;
                this.owner.extraState = 3;
            } else if (playStatus == 7) {
                state = 3;
            }

            // Skips the state, progress and clarity updates in two cases. The first is when a
            // mapped 1 meets state 6. The second is when a push for a vid other than the cast one
            // reports status 3 or 6.
            if (this.owner.state == 6 && state == 1 || info.vid != null && this.owner.castInfo != null && !info.vid.equals(this.owner.castInfo.vid) && (playStatus == 3 || playStatus == 6)) {
                break pushInfo;
            }

            // These two transitions write state here, before the posted update. For example, state
            // 6 with mapped 3 becomes 7 with notification 1; StateUpdateRunnable then sets 3 and
            // notifies 1 again.
            if (state == 3 && this.owner.state == 6) {
                this.owner.state = 7;
                this.owner.notifyState(1);
            }

            if (this.owner.resumePending && state == 3 && this.owner.state == 8) {
                this.owner.state = 11;
                this.owner.notifyState(1);
            }

            this.owner.mainHandler.post(new StateUpdateRunnable(this, state));
            // playing gates the one-second position tick in tickWatchProgress.
            this.owner.playing = playStatus == 1;
            // Any non-zero status drops the pending play timeout and allows a watch record to be
            // uploaded on stop.
            if (playStatus != 0) {
                if (this.owner.playTimeoutHandler != null) {
                    this.owner.playTimeoutHandler.removeCallbacksAndMessages(null);
                }

                this.owner.reportPending = true;
            }

            // Duration and offset are copied only in mapped states 3 and 2, narrowed from long to
            // int. Notification 2 fires only when the position moved.
            if (state == 3 || state == 2) {
                this.owner.duration = (int)info.alltime;
                int offset = (int)info.offset;
                if (this.owner.playPosition != offset) {
                    this.owner.playPosition = offset;
                    this.owner.notifyState(2);
                }
            }

            // lastClarity is updated even when empty, so only a change between consecutive pushes
            // notifies 6.
            if (!TextUtils.isEmpty(info.clarity) && !info.clarity.equals(this.owner.lastClarity)) {
                this.owner.currentClarity = info.clarity;
                this.owner.notifyState(6);
            }

            this.owner.lastClarity = info.clarity;
            // When the pushed vid differs from a known current vid, the clarity list is dropped so
            // the next clarity push rebuilds it. castInfo also takes the pushed ids, so later
            // commands target them.
            if (this.owner.currentVideo.vid != null && !this.owner.currentVideo.vid.equals(info.vid)) {
                this.owner.currentVideo.vid = info.vid;
                this.owner.playerList.clear();
                this.owner.notifyState(7);
                if (this.owner.castInfo != null) {
                    this.owner.castInfo.cid = info.cid;
                    this.owner.castInfo.lid = info.lid;
                    this.owner.castInfo.vid = info.vid;
                    this.owner.castInfo.pid = info.pid;
                }
            }

            this.owner.currentVideo.vid = info.vid;
            if (info.cid != null) {
                this.owner.currentVideo.cid = info.cid;
            }
        }

        PushClarityData clarityData = this.owner.projectionClient.getClarityData();
        if (clarityData != null) {
            ClarityData stClarityData = clarityData.stClarityData;
            // The list is built only while playerList is empty. Later clarity pushes are ignored
            // until a full cast, a vid change or a reset clears it.
            if (stClarityData != null && !CollectionUtils.isEmpty(stClarityData.vecclarity) && CollectionUtils.isEmpty(this.owner.playerList)) {
                int mapClarity = stClarityData.vecclarity.size();

                for(int index = 0; index < mapClarity; ++index) {
                    ClarityMap mem = stClarityData.vecclarity.get(index);
                    if (mem != null) {
                        // Ids count down from the end: with three entries, index 0 gets id 2 and
                        // index 2 gets id 0. A null entry is skipped but still uses up its id.
                        VideoDefinition tmpDef = new VideoDefinition(mapClarity - 1 - index, new String[]{mem.clarityvalue}, new int[]{mapClarity - 1 - index}, mem.clarityname, mem.clarityname);
                        this.owner.playerList.add(tmpDef);
                    }
                }

                this.owner.notifyState(5);
                this.owner.mainHandler.post(new ProjectStateRunnable(this));
            }
        }

        // startConnectTimeout does not clear older posts, so the pending one is removed first.
        // ResetToStandbyTask then runs only after connectTimeoutMs passes with no further data
        // change.
        if (this.owner.connectTimeoutHandler != null) {
            this.owner.connectTimeoutHandler.removeCallbacksAndMessages(null);
        }

        this.owner.resumePending = false;
        this.owner.startConnectTimeout();
    }
}

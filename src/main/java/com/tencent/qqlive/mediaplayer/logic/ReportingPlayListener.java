/*
 * Connects the download service's play callbacks to the manager. Clip download and connection
 * events go to the quality report when one exists. Lookup data and errors for the current play id
 * are passed to the work thread as messages. The service's queries for position, buffer length,
 * clip number and remaining pre-roll time are answered from the manager's player and ad state.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.os.Message;

import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class ReportingPlayListener implements IPlayListener {
    final MediaPlayerManager manager;

    ReportingPlayListener(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCurrentPlayClipDownLoadFinish(int mPlayID, int clipNo) {
        // Each of these forwards is skipped while mNewPlayerQualityReport is null, so events that
        // arrive then are not recorded.
        if (this.manager.mNewPlayerQualityReport != null) {
            this.manager.mNewPlayerQualityReport.onCurrentPlayClipDownLoadFinish(mPlayID, clipNo);
        }
    }

    @Override
    public void onCurrentPlayClipConnectFailed(int mPlayID) {
        if (this.manager.mNewPlayerQualityReport != null) {
            this.manager.mNewPlayerQualityReport.onCurrentPlayClipConnectFailed(mPlayID);
        }
    }

    @Override
    public void onCurrentPlayClipConnectSuccess(int mPlayID) {
        if (this.manager.mNewPlayerQualityReport != null) {
            this.manager.mNewPlayerQualityReport.onCurrentPlayClipConnectSuccess(mPlayID);
        }
    }

    @Override
    public void onPlayProgress(long currentPosition, long totalDuration) {
    }

    @Override
    public void onPlayInfoData(int playID, IGetvinfoResult result) {
        // Only data whose id equals mPlayDWID goes on. A result carrying any other id is logged
        // and dropped.
        if (playID != this.manager.mPlayDWID) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onPlayInfoData, id not equal error, returnID: " + playID);
            return;
        }
        // Handled on the work thread as message MSG_PLAY_INFO_DATA, with arg1 holding the play id
        // and obj the result.
        Message msg = this.manager.mWorkThreadHandler.obtainMessage(MediaPlayerManager.MSG_PLAY_INFO_DATA);
        msg.arg1 = playID;
        msg.obj = result;
        this.manager.mWorkThreadHandler.sendMessage(msg);
    }

    @Override
    public void onPlayInfoError(int playID, int errorCode) {
        // As with data, an error for a play id other than mPlayDWID is logged and ignored.
        if (playID != this.manager.mPlayDWID) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 20, "MediaPlayerMgr", "onPlayInfoError() downloadMgr handle differ!! mPlayID=" + this.manager.mPlayDWID + ", playId=" + playID);
            return;
        }
        // Message MSG_PLAY_INFO_ERROR carries the play id in arg1 and the error code in arg2.
        Message msg = this.manager.mWorkThreadHandler.obtainMessage(MediaPlayerManager.MSG_PLAY_INFO_ERROR);
        msg.arg1 = playID;
        msg.arg2 = errorCode;
        this.manager.mWorkThreadHandler.sendMessage(msg);
    }

    @Override
    public void onPlayError(int retCode, int extraCode, int vappId) {
    }

    @Override
    public void onPlayError(int playID) {
        // This error variant is only logged; no state changes.
        LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "onPlayError id:" + playID);
    }

    @Override
    public long getCurrentPosition() {
        return this.manager.getCurrentPostion();
    }

    @Override
    public long getPlayerBufferLength() {
        // With no player, the buffer length reads 0, and the clip number query below also reads 0.
        if (this.manager.mMediaPlayer != null) {
            return this.manager.mMediaPlayer.getPlayerBufferLen();
        }
        return 0L;
    }

    @Override
    public int getCurrentPlayClipNo() {
        if (this.manager.mMediaPlayer != null) {
            return this.manager.mMediaPlayer.getPlayingSliceNO();
        }
        return 0;
    }

    @Override
    public long getAdvRemainTime() {
        long remainTime = 0;
        // Remaining time comes from the pre-roll ad only while it is in AD_STATE_PLAYING. In any
        // other state, or with no ad object, it is 0.
        if (this.manager.mVideoPreAdBase != null && MediaPlayerManager.VideoAdState.AD_STATE_PLAYING == this.manager.mPreAdState) {
            remainTime = this.manager.mVideoPreAdBase.getRemainTime();
        }
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "getAdvRemainTime, remainTime: " + remainTime + ", mPreAdState: " + String.valueOf(this.manager.mPreAdState));
        return remainTime;
    }
}

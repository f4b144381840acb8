/*
 * Receives the result of a live play-URL request made for a DlnaPlayController. On success it
 * sends message 16 with the LiveProgInfo to the controller's handler. On failure it marks the cast
 * pending and sets error status 1, but only for a live stream. Both paths report a dlna_fetch_url
 * event with the time since castStartTime.
 */
package com.tencent.qqlive.dlna;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.live.IGetLiveInfo;
import com.tencent.qqlive.mediaplayer.live.LiveProgInfo;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * Fetching url for live.
 */
class LiveInfoListener implements IGetLiveInfo.OnGetLiveInfoListener {

    final DlnaPlayController control;

    LiveInfoListener(DlnaPlayController control) {
        this.control = control;
    }

    @Override
    public void onGetLiveInfoSucceed(LiveProgInfo progInfo) {
        AppLog.info("DLNAControl", String.format("onGetLiveInfoSucceed(progInfo=%s) cid=%s vid=%s streamid=%s hls=%b status=%d",
                progInfo, control.cid, control.vid, control.streamId, control.hls, control.status));

        // A null result or an empty play URL is handled as a failure, so message 16 only ever
        // carries a usable URL.
        if (progInfo == null || TextUtils.isEmpty(progInfo.getPlayUrl())) {
            onGetLiveInfoFailed(progInfo);
            return;
        }

        AppLog.info("DLNAControl", "onGetLiveInfoSucceed() URL=" + progInfo.getPlayUrl());

        // Hands the result to the controller's handler instead of acting here, so the cast
        // continues on that handler's thread.
        control.handler.obtainMessage(16, progInfo).sendToTarget();
        // errorCode "0" marks success; isLive is "1" because this listener handles live streams
        // only.
        MTAReport.reportUserEvent("dlna_fetch_url",
                "errorCode", "0",
                "usedTime", String.valueOf(System.currentTimeMillis() - control.castStartTime),
                "isLive", "1",
                "mediaType", control.hls ? "HLS" : "MP4");
    }

    @Override
    public void onGetLiveInfoFailed(LiveProgInfo liveProgInfo) {
        AppLog.info("DLNAControl", String.format("onGetLiveInfoFailed() cid=%s vid=%s streamId=%s hls=%b status=%d",
                control.cid, control.vid, control.streamId, control.hls, control.status));

        // Error status is set only when a stream id is present. Without one, only the log and
        // report below happen.
        if (!TextUtils.isEmpty(control.streamId)) {
            control.castPending = true;
            DlnaPlayController.setErrorStatus(control, 1, 0);
        }

        // When progInfo is null, the report uses the text "progInfo null" and retCode "-1" in
        // place of the server's values.
        MTAReport.reportUserEvent("dlna_fetch_url",
                "errorCode", liveProgInfo == null ? "progInfo null" : liveProgInfo.getErrInfo(),
                "retCode", liveProgInfo == null ? "-1" : String.valueOf(liveProgInfo.getRetCode()),
                "usedTime", String.valueOf(System.currentTimeMillis() - control.castStartTime),
                "isLive", "1",
                "mediaType", control.hls ? "HLS" : "MP4");
    }

}

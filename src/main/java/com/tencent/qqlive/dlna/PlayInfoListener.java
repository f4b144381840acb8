/*
 * Receives the result of an on-demand play-URL request made for a DlnaPlayController. Only
 * onPlayInfoData and onPlayInfoError do any work. The other IPlayListener callbacks are empty, and
 * its getters return 0. A result is accepted only if its play id equals the controller's
 * dlnaUrlRequestId, so replies to older requests are dropped. Both paths report a dlna_fetch_url
 * event.
 */
package com.tencent.qqlive.dlna;

import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * Fetching url for vod.
 */
class PlayInfoListener implements IPlayListener {

    final DlnaPlayController control;

    PlayInfoListener(DlnaPlayController control) {
        this.control = control;
    }

    @Override
    public void onPlayInfoData(int nPlayId, IGetvinfoResult getvinfoResult) {
        AppLog.info("DLNAControl", String.format("onPlayInfoData(playId=%d, onPlayInfoData=%s) " +
                        "nPlayId=%d cid=%s vid=%s streamId=%s hls=%b status=%d",
                nPlayId, getvinfoResult, control.dlnaUrlRequestId, control.cid, control.vid, control.streamId, control.hls, control.status));

        // A mismatched play id, a null result or an empty URL all go through onPlayInfoError with
        // code -1. A mismatched id then skips the error status there but is still reported.
        if (control.dlnaUrlRequestId != nPlayId || getvinfoResult == null ||
                TextUtils.isEmpty(getvinfoResult.getPlayURL())) {
            onPlayInfoError(nPlayId, -1);
            return;
        }

        AppLog.info("DLNAControl", "onPlayInfoData() URL=" + getvinfoResult.getPlayURL());

        // Message 14 passes the result to the controller's handler, so the cast continues on that
        // handler's thread.
        control.handler.obtainMessage(14, getvinfoResult).sendToTarget();
        // errorCode "0" marks success; isLive is "0" because this listener handles on-demand
        // video.
        MTAReport.reportUserEvent("dlna_fetch_url",
                "errorCode", "0",
                "usedTime", String.valueOf(System.currentTimeMillis() - control.castStartTime),
                "isLive", "0",
                "mediaType", control.hls ? "HLS" : "MP4");
    }

    @Override
    public void onPlayInfoError(int nPlayId, int nErrCode) {
        AppLog.info("DLNAControl", String.format("onPlayInfoError(playId=%d, errorCode=%d) " +
                        "nPlayId=%d cid=%s vid=%s streamId=%s hls=%b status=%d",
                nPlayId, nErrCode, control.dlnaUrlRequestId, control.cid, control.vid, control.streamId, control.hls, control.status));

        // Only the current request can set error status 1. For example, when dlnaUrlRequestId is
        // 7, an error for play id 6 is logged and reported but changes no state.
        if (control.dlnaUrlRequestId == nPlayId) {
            control.castPending = true;
            DlnaPlayController.setErrorStatus(control, 1, nErrCode);
        }

        // The report is sent for every error, even for stale requests, with the raw error code.
        MTAReport.reportUserEvent("dlna_fetch_url",
                "errorCode", String.valueOf(nErrCode),
                "usedTime", String.valueOf(System.currentTimeMillis() - control.castStartTime),
                "isLive", "0",
                "mediaType", control.hls ? "HLS" : "MP4");
    }

    @Override
    public void onPlayError(int nErrCode) {

    }

    @Override
    public void onPlayProgress(long nDLTime, long nDLCount) {

    }

    /**
     * Reports no buffer, position, clip or ad time, since this listener only fetches URLs.
     */
    @Override
    public long getPlayerBufferLength() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public int getCurrentPlayClipNo() {
        return 0;
    }

    @Override
    public long getAdvRemainTime() {
        return 0;
    }

    @Override
    public void onCurrentPlayClipConnectSuccess(int nClipNo) {

    }

    @Override
    public void onCurrentPlayClipConnectFailed(int nClipNo) {

    }

    @Override
    public void onCurrentPlayClipDownLoadFinish(int nClipNo, int nUseTimeSpan) {

    }

    @Override
    public void onPlayError(int video_id, int error_code, int sys_ret_code) {

    }

}

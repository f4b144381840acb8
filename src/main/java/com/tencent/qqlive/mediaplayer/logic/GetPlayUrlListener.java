/*
 * Resolves a playable URL from a video lookup that an IPlayManager runs. It derives a
 * device-preferred format from the server-preferred one, then builds the URL for that format. It
 * reports the result to the manager's listener as onGetVideoPlayUrl or onGetVideoPlayUrlFailed. On
 * success, on failure and on a lookup error alike, a positive mGetUrlPlayDWID is stopped, this
 * listener is detached and the id is set to -1. The clip, progress and playback-error callbacks do
 * nothing, and the playback queries return zero.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.httpproxy.apiinner.IPlayListener;
import com.tencent.httpproxy.apiinner.IPlayManager;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class GetPlayUrlListener implements IPlayListener {
    final MediaPlayerManager manager;
    /**
     * Play manager that runs the lookup; it builds the MP4 URLs and is also the one told to stop
     * the lookup.
     */
    final IPlayManager getUrlMgr;

    GetPlayUrlListener(MediaPlayerManager manager, IPlayManager getUrlMgr) {
        this.manager = manager;
        this.getUrlMgr = getUrlMgr;
    }

    @Override
    public void onPlayError(int errorType, int httpCode, int teletextCode) {
    }

    @Override
    public void onPlayError(int errorCode) {
    }

    @Override
    public long getCurrentPosition() {
        // Playback queries have no player to ask here, so each returns a fixed zero.
        return 0L;
    }

    @Override
    public long getPlayerBufferLength() {
        return 0L;
    }

    @Override
    public int getCurrentPlayClipNo() {
        return 0;
    }

    @Override
    public long getAdvRemainTime() {
        return 0L;
    }

    @Override
    public void onCurrentPlayClipDownLoadFinish(int playID, int clipNo) {
    }

    @Override
    public void onCurrentPlayClipConnectFailed(int playID) {
    }

    @Override
    public void onCurrentPlayClipConnectSuccess(int playID) {
    }

    @Override
    public void onPlayProgress(long currentPosition, long totalDuration) {
    }

    @Override
    public void onPlayInfoData(int playID, IGetvinfoResult getvinfoResult) {
        int serverFormat = PlayerStrategy.getServerPreferredFormat(getvinfoResult);
        // The server's choice is narrowed to a format the device behind mContext can play, and the
        // branches below act on that device format.
        int deviceFormat = PlayerStrategy.getDevicePreferredFormat(this.manager.mContext, serverFormat);
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "GetVideoPlayUrl onPlayInfoData(playId=%d) format=(Svr=%s, Dev=%s)", this.manager.mPlayDWID, this.manager.key2Value(this.manager.mMapMediaFormat, serverFormat), this.manager.key2Value(this.manager.mMapMediaFormat, deviceFormat));
        String playUrl = "";
        // The MP4 formats get an MP4 URL built from the lookup id. The HLS formats use the
        // result's clip XML as the URL.
        if (PlayerStrategy.MEDIA_FORMAT_MP4_CLIP == deviceFormat) {
            playUrl = this.getUrlMgr.buildPlayURLMP4(this.manager.mGetUrlPlayDWID, false);
        } else if (PlayerStrategy.MEDIA_FORMAT_MP4 == deviceFormat) {
            playUrl = this.getUrlMgr.buildPlayURLMP4(this.manager.mGetUrlPlayDWID, false);
        } else if (PlayerStrategy.MEDIA_FORMAT_HLS == deviceFormat) {
            playUrl = getvinfoResult.getPlayClipXml();
        } else if (PlayerStrategy.MEDIA_FORMAT_HLS_CLIP == deviceFormat) {
            playUrl = getvinfoResult.getPlayClipXml();
        } else {
            // Any other device format is a failure: the listener is told, the lookup is cleaned
            // up, and the method returns without a URL.
            LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "GetVideoPlayUrl Unknown media type:" + deviceFormat);
            if (this.manager.mLisMgr != null) {
                this.manager.mLisMgr.onGetVideoPlayUrlFailed(this.manager);
            }
            // Cleanup runs only for a positive id. The -1 written afterwards makes a later
            // callback skip it, so the lookup is not stopped twice.
            if (this.manager.mGetUrlPlayDWID > 0) {
                LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "GetVideoPlayUrl FacadeFactory.getFacade().stopPlay(mPlayID=%d)", this.manager.mGetUrlPlayDWID);
                this.getUrlMgr.stopPlay(this.manager.mGetUrlPlayDWID);
                this.getUrlMgr.setPlayListener(null);
                this.manager.mGetUrlPlayDWID = -1;
            }
            return;
        }
        // An empty or null URL, such as a result with no clip XML, is handled the same way as an
        // unknown format.
        if (TextUtils.isEmpty(playUrl)) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "GetVideoPlayUrl url is null, mediaFormat: " + deviceFormat);
            if (this.manager.mLisMgr != null) {
                this.manager.mLisMgr.onGetVideoPlayUrlFailed(this.manager);
            }
            if (this.manager.mGetUrlPlayDWID > 0) {
                LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "GetVideoPlayUrl FacadeFactory.getFacade().stopPlay(mPlayID=%d)", this.manager.mGetUrlPlayDWID);
                this.getUrlMgr.stopPlay(this.manager.mGetUrlPlayDWID);
                this.getUrlMgr.setPlayListener(null);
                this.manager.mGetUrlPlayDWID = -1;
            }
            return;
        }
        // The listener receives the URL before the lookup is stopped and this listener detached.
        if (this.manager.mLisMgr != null) {
            this.manager.mLisMgr.onGetVideoPlayUrl(this.manager, playUrl);
        }
        if (this.manager.mGetUrlPlayDWID > 0) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "GetVideoPlayUrl FacadeFactory.getFacade().stopPlay(mPlayID=%d)", this.manager.mGetUrlPlayDWID);
            this.getUrlMgr.stopPlay(this.manager.mGetUrlPlayDWID);
            this.getUrlMgr.setPlayListener(null);
            this.manager.mGetUrlPlayDWID = -1;
        }
    }

    @Override
    public void onPlayInfoError(int playID, int errorCode) {
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "GetVideoPlayUrl onPlayInfoError(mPlayID=%d)", this.manager.mPlayDWID);
        // The error code and play id are not checked, so every lookup error is reported as a URL
        // failure.
        if (this.manager.mLisMgr != null) {
            this.manager.mLisMgr.onGetVideoPlayUrlFailed(this.manager);
        }
        if (this.manager.mGetUrlPlayDWID > 0) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "GetVideoPlayUrl FacadeFactory.getFacade().stopPlay(mPlayID=%d)", this.manager.mPlayDWID);
            this.getUrlMgr.stopPlay(this.manager.mGetUrlPlayDWID);
            this.getUrlMgr.setPlayListener(null);
            this.manager.mGetUrlPlayDWID = -1;
        }
    }
}

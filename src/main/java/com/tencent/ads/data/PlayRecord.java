package com.tencent.ads.data;

import com.tencent.ads.service.AdResponse;
import com.tencent.ads.view.AdErrorCode;
import com.tencent.ads.view.AdRequest;

/**
 * 播放记录
 */
public class PlayRecord {

    /** 请求广告的response*/
    private AdRequest request;
    private AdErrorCode playerView;
    private AdResponse playInfo;
    private long lastShowTime;

    public AdRequest getRequest() {
        return request;
    }
    public void setRequest(AdRequest request) {
        this.request = request;
    }
    public AdErrorCode getPlayerView() {
        return playerView;
    }
    public void setPlayerView(AdErrorCode playerView) {
        this.playerView = playerView;
    }
    public AdResponse getPlayInfo() {
        return playInfo;
    }
    public void setPlayInfo(AdResponse playInfo) {
        this.playInfo = playInfo;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    /**
     * 与上次记录的请求相同且距上次展示不足10分钟时返回true
     */
    public boolean isSameRequest(AdRequest request) {
        boolean isSame = false;
        if (this.request != null && request != null &&
                this.request.getAdType() == request.getAdType()) {
            String pid = this.request.getVid();
            String aid = this.request.getCid();
            int playNum = this.request.getPlayMode();
            long currTimeStamp = System.currentTimeMillis();

            if (pid != null
                    && pid.equals(request.getVid())
                    && aid != null
                    && aid.equals(request.getCid())
                    && (currTimeStamp - lastShowTime) < 10 * 60 * 1000
                    && playNum == request.getPlayMode()) {
                isSame = true;
            }
        }
        return isSame;
    }

}

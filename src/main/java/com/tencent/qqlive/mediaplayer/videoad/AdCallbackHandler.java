package com.tencent.qqlive.mediaplayer.videoad;

import android.text.TextUtils;

import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.view.AdView.SkipCause;
import com.tencent.ads.view.AdPlayerCallback;
import com.tencent.ads.view.AdErrorCode;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.AdConfig;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;
import com.tencent.qqlive.mediaplayer.videoad.VideoMidAdImpl.AdState;

import java.util.ArrayList;
import java.util.List;

class AdCallbackHandler implements AdPlayerCallback {
    final VideoMidAdImpl impl;

    AdCallbackHandler(VideoMidAdImpl impl) {
        this.impl = impl;
    }

    @Override
    public int getDevice() {
        return VcSystemInfo.getPlayerLevel();
    }

    @Override
    public void onReceiveAdSelector(int index) {
    }

    /**
     * Holds the impl lock for the whole handling, so state checks, URL packing and playback start
     * run as one step.
     */
    @Override
    public void onReceiveAd(AdVideoItem[] videoArray, int timeout) {
        synchronized (this.impl) {
            // Drops results that arrive with no ad view, or after the ad is done or was never
            // started.
            if (this.impl.mAdView == null || this.impl.mAdState == AdState.AD_STATE_DONE || this.impl.mAdState == AdState.AD_STATE_NONE) {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd state error, state: " + String.valueOf(this.impl.mAdState));
            } else if (videoArray == null) {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAd, array is null");
                if (this.impl.mAdView != null) {
                    this.impl.mAdView.closeAd();
                    this.impl.mAdView.notifyAdSkipped(SkipCause.OTHER_REASON);
                }
                this.impl.Reset();
                if (this.impl.mVideoAdListener != null) {
                    this.impl.mVideoAdListener.onAdCompletion(0);
                }
            } else {
                LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onReceiveAd, type: " + timeout + ", itmes: " + videoArray.length + ", isWarner: " + this.impl.mAdView.isWarnerVideo());
                this.impl.mIsGetUrlOk = true;
                // Summed afresh for each result: items lasting 15 and 30 give mAllDuration 45.
                this.impl.mAllDuration = 0;
                List adTitleList = new ArrayList<>();
                // Turns false if any item's isDownloaded() is false. An empty array leaves it true, so
                // the proxy path below is skipped.
                boolean downloaded = true;
                for (int i = 0; i < videoArray.length; i++) {
                    this.impl.mAllDuration = this.impl.mAllDuration + videoArray[i].getIndex();
                    // One title per item, so the list has videoArray.length entries.
                    adTitleList.add(videoArray[i].getUrlList().get(0));
                    if (!videoArray[i].isDownloaded()) {
                        downloaded = false;
                    }
                }
                AdConfig adConfig = MediaPlayerConfig.getAdConfig(this.impl.mVideoInfo.getCid());
                // Joint play stays on only when the config allows the self player and joint play
                // and the self player is available. This handler only ever clears the flag.
                if (!adConfig.use_self_player || !PlayerStrategy.isSelfPlayerAvailable(this.impl.mContext) || !adConfig.use_joint_play) {
                    this.impl.USE_JOINT_PLAY = false;
                }
                if (this.impl.mVideoAdListener != null) {
                    this.impl.mVideoAdListener.onReceivedAd(adTitleList, this.impl.mAllDuration);
                }
                // The state moves to AD_STATE_CGIED before playback starts; if starting fails, the
                // catch below resets it.
                this.impl.mAdState = AdState.AD_STATE_CGIED;
                try {
                    // The local proxy is used only when some item fails isDownloaded(), the config
                    // allows download, P2P exists and the player config uses the proxy.
                    if (!downloaded && adConfig.is_use_download && FactoryManager.getComponentManager().isExistP2P() && PlayerConfig.use_proxy) {
                        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "use download local proxy ");
                        FactoryManager.getComponentManager().setCookie(this.impl.mUserInfo.getLoginCookie());
                        FactoryManager.getComponentManager().pushEvent(101, 6);
                        String onlineUrl = VideoAdUtils.PackOnlineUrlForDW(videoArray);
                        String dwXml = FactoryManager.getPlayManager().startAdvPlay(onlineUrl);
                        if (this.impl.USE_JOINT_PLAY) {
                            // An empty reply from startAdvPlay falls back to the same packing as
                            // without the proxy.
                            if (TextUtils.isEmpty(dwXml)) {
                                this.impl.mPlayUrl = VideoAdUtils.PackUrlForJointPlay(videoArray);
                                this.impl.doPlayForJointPlay();
                            } else {
                                this.impl.mDwUrlList = VideoAdUtils.parseDwXml(dwXml);
                                this.impl.mPlayUrl = VideoAdUtils.PackUrlForJointPlay(videoArray, this.impl.mDwUrlList);
                                this.impl.doPlayForJointPlay();
                            }
                        } else if (TextUtils.isEmpty(dwXml)) {
                            this.impl.mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(videoArray);
                            this.impl.doPlayForSinglePlay();
                        } else {
                            this.impl.mDwUrlList = VideoAdUtils.parseDwXml(dwXml);
                            this.impl.mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(videoArray, this.impl.mDwUrlList);
                            this.impl.doPlayForSinglePlay();
                        }
                    } else if (this.impl.USE_JOINT_PLAY) {
                        this.impl.mPlayUrl = VideoAdUtils.PackUrlForJointPlay(videoArray);
                        this.impl.doPlayForJointPlay();
                    } else {
                        this.impl.mPlayUrlList = VideoAdUtils.PackUrlForSinglePlay(videoArray);
                        this.impl.doPlayForSinglePlay();
                    }
                } catch (Exception e) {
                    LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onReceiveAd, pack Exception");
                    if (this.impl.mAdView != null) {
                        this.impl.mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
                    }
                    if (this.impl.mVideoAdListener != null) {
                        this.impl.mVideoAdListener.onPlayAdError(999, 0);
                    }
                    this.impl.Reset();
                }
            }
        }
    }

    @Override
    public void onGetBreaktime(List<Integer> times) {
    }

    @Override
    public void onGetIvbBreaktime(List<Integer> times) {
    }

    @Override
    public void onFailed(AdErrorCode errorCode) {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onFailed, errcode: " + errorCode.getCode() + " msg: " + errorCode.getMsg());
        // Only codes 101 and 200 set the report flag, and the listener's second argument is true
        // only for 200.
        if (errorCode.getCode() == 101 || errorCode.getCode() == 200) {
            this.impl.mIsNeedCallAdReport = true;
        }
        // Reset runs before the listener is told, so the listener sees the cleared state.
        this.impl.Reset();
        if (this.impl.mVideoAdListener != null) {
            this.impl.mVideoAdListener.onGetAdError(errorCode.getCode(), errorCode.getCode() == 200);
        }
    }

    @Override
    public void onFullScreenClicked() {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onFullScreenClicked");
        if (this.impl.mVideoAdListener != null) {
            this.impl.mVideoAdListener.onFullScreenClick();
        }
    }

    @Override
    public void onReturnClicked() {
        int currentPos = 0;
        // In landscape the return key only leaves fullscreen and the ad goes on playing.
        if (this.impl.mContext.getResources().getConfiguration().orientation == 2) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked ORIENTATION_LANDSCAPE, exit fullscreen");
            if (this.impl.mVideoAdListener != null) {
                this.impl.mVideoAdListener.onExitFullScreenClick();
                return;
            }
            return;
        }
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onReturnClicked, return");
        // If reading the position throws, currentPos stays 0. The finally block still resets and
        // notifies on any failure.
        try {
            currentPos = this.impl.mAdView.getPlayedPosition();
            this.impl.mMediaPlayer.stop();
            this.impl.mMediaPlayer = null;
            this.impl.mAdView.closeAd();
            this.impl.mAdView.notifyAdSkipped(SkipCause.USER_RETURN);
        } catch (Exception E) {
            LogUtil.e("MediaPlayerMgr", E);
        } finally {
            this.impl.Reset();
            if (this.impl.mVideoAdListener != null) {
                this.impl.mVideoAdListener.onReturnClick(currentPos);
            }
        }
    }

    @Override
    public void onPauseAdApplied() {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onPauseAdApplied ");
        // Remembered so that closing the landing view does not restart playback the user paused.
        this.impl.mIsRequestPause = true;
        if (this.impl.mMediaPlayer != null) {
            try {
                this.impl.mMediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResumeAdApplied() {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onResumeAdApplied ");
        this.impl.mIsRequestPause = false;
        if (this.impl.mMediaPlayer != null) {
            try {
                this.impl.mMediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLandingViewWillPresent() {
        // The listener is told before the null check, so it is notified even when there is no
        // player.
        if (this.impl.mVideoAdListener != null) {
            this.impl.mVideoAdListener.onClickDetail();
        }
        if (this.impl.mMediaPlayer == null) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "onLandingViewWillPresent, mediaPlayer is null");
            return;
        }
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewWillPresent,");
        try {
            this.impl.mMediaPlayer.pause();
        } catch (Exception E) {
            LogUtil.e("MediaPlayerMgr", E);
        }
    }

    @Override
    public void onLandingViewPresented() {
    }

    @Override
    public void onLandingViewClosed() {
        if (this.impl.mMediaPlayer == null) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 20, "MediaPlayerMgr", "onLandingViewClosed, mediaPlayer is null");
            return;
        }
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onLandingViewClosed, mIsRequestPause: " + this.impl.mIsRequestPause);
        try {
            // Resumes only when no pause was requested while the landing view was open.
            if (!this.impl.mIsRequestPause) {
                this.impl.mMediaPlayer.start();
            }
        } catch (Exception E) {
            LogUtil.e("MediaPlayerMgr", E);
        }
        if (this.impl.mVideoAdListener != null) {
            this.impl.mVideoAdListener.onLandingViewClosed();
        }
    }

    @Override
    public void onForceSkipAd() {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onForceSkipAd ");
        // Errors from stopping are only logged; the skip, reset and completion still happen.
        try {
            this.impl.mMediaPlayer.stop();
            this.impl.mMediaPlayer = null;
        } catch (Exception E) {
            LogUtil.e("MediaPlayerMgr", E);
        }
        if (this.impl.mAdView != null) {
            this.impl.mAdView.closeAd();
            this.impl.mAdView.notifyAdSkipped(SkipCause.FORCE_SKIP);
        }
        this.impl.Reset();
        if (this.impl.mVideoAdListener != null) {
            this.impl.mVideoAdListener.onAdCompletion(0);
        }
    }

    @Override
    public void onWarnerTipClick() {
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onWarnerTipClick ");
        if (this.impl.mVideoAdListener != null) {
            this.impl.mVideoAdListener.onWarnerTipClick();
        }
    }

    @Override
    public void onIvbDestoryed() {
    }

    @Override
    public void onSkipAdClicked() {
        if (this.impl.mAdView == null) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 10, "MediaPlayerMgr", "onSkipAdClicked adview is null");
            return;
        }
        AdConfig config = MediaPlayerConfig.getAdConfig(this.impl.mVideoInfo.getCid());
        if (config == null) {
            LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, config is null ");
            return;
        }
        int videoDuration = this.impl.mAdView.getVideoDuration();
        LogUtil.printTag("VideoMidAdImpl.java", 0, 40, "MediaPlayerMgr", "onSkipAdClicked, videoDuration: " + videoDuration + " isWarnerVideo: " + this.impl.mAdView.isWarnerVideo() + "minvideosize_skip: " + config.min_videosize_for_can_skip_video);
        int currentPos = this.impl.mAdView.getPlayedPosition();
        // Ads at or over the threshold are not skipped here; the listener is told with false and
        // decides.
        if (videoDuration >= config.min_videosize_for_can_skip_video) {
            if (this.impl.mVideoAdListener != null) {
                this.impl.mVideoAdListener.onClickSkip(currentPos, false, this.impl.mAdView.isWarnerVideo());
                return;
            }
            return;
        } else if (!this.impl.mAdView.isWarnerVideo() || !config.isSpecielDealForSkipWarner) {
            this.impl.mAdView.notifyAdSkipped(SkipCause.USER_SKIP);
            try {
                this.impl.mMediaPlayer.stop();
                this.impl.mMediaPlayer = null;
            } catch (Exception e) {
                LogUtil.e("MediaPlayerMgr", e);
            } finally {
                // The listener gets true only here, after Reset, even if stopping the player
                // threw.
                this.impl.Reset();
                if (this.impl.mVideoAdListener != null) {
                    this.impl.mVideoAdListener.onClickSkip(currentPos, true, this.impl.mAdView.isWarnerVideo());
                }
            }
        } else if (this.impl.mVideoAdListener != null) {
            this.impl.mVideoAdListener.onClickSkip(currentPos, false, this.impl.mAdView.isWarnerVideo());
        }
    }

    @Override
    public int reportPlayPosition() {
        int playPos = 0;
        // Returns 0 once the ad is done or while playback waits to continue after the surface was
        // destroyed.
        if (this.impl.mAdState == AdState.AD_STATE_DONE || this.impl.mIsNeedContinuePlay) {
            return 0;
        }
        int i;
        // Joint play is one stream, so the player position already covers all earlier ads.
        if (this.impl.USE_JOINT_PLAY) {
            if (this.impl.mMediaPlayer != null) {
                playPos = (int) this.impl.mMediaPlayer.getCurrentPostion();
            }
            return playPos;
        }
        // Single play adds the durations of the finished items to the current item's position.
        // With mCurPlayIndex 2, durations 15000 and 30000 and position 5000, the result is 50000.
        for (i = 0; i < this.impl.mCurPlayIndex; i++) {
            playPos = (int) (((long) playPos) + this.impl.mPlayUrlList.get(i).getDuration());
        }
        // When not playing, only the sum of the finished items is returned.
        if (this.impl.mMediaPlayer == null || this.impl.mAdState != AdState.AD_STATE_PLAYING) {
            return playPos;
        }
        i = (int) this.impl.mMediaPlayer.getCurrentPostion();
        return playPos + i;
    }
}

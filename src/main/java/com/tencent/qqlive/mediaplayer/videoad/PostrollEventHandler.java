/*
 * Handles media-player events for a postroll ad on the looper of that ad's background
 * HandlerThread, reading and changing the package-private fields of the VideoPostrollAdImpl it
 * holds. createPlayer gives this handler to each player it builds, so player messages arrive here
 * keyed by msg.what. A completion either ends the whole ad, or in single-play mode advances
 * mCurPlayIndex and opens the next URL. A prepared event marks the ad prepared and tells the
 * listener, or defers that call until the surface exists. Failure codes report a skip, call Reset
 * and pass the player's last error number to the listener; all other codes are only logged.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ads.view.AdView;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * 播放器事件响应器
 */
class PostrollEventHandler extends Handler {
    /**
     * The owner whose state this handler reads and changes; it is set once in the constructor and
     * never replaced.
     */
    final VideoPostrollAdImpl postrollAd;

    /**
     * The looper decides which thread runs handleMessage; VideoPostrollAdImpl passes the looper of
     * its own HandlerThread, so every case below runs on that thread.
     */
    public PostrollEventHandler(VideoPostrollAdImpl postrollAd, Looper looper) {
        super(looper);
        this.postrollAd = postrollAd;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            /**********************************
             * 播放结束回调
             **********************************/
            case 0: {
                LogUtil.printTag("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad "
                        + "PLAYER_COMPLETE arrives: " + msg.what);
                // Joint play puts every ad item into one URL, so a single completion means the
                // whole ad has ended.
                if (VideoPostrollAdImpl.USE_JOINT_PLAY) {
                    int playposition = 0;
                    // The played position is read before informAdFinished and Reset so the
                    // listener gets the point reached; with no ad view the listener gets 0.
                    if (postrollAd.mAdView != null) {
                        playposition = postrollAd.mAdView.getPlayedPosition();
                        postrollAd.mAdView.informAdFinished();
                    }
                    // Reset sets the state to DONE before the listener hears of completion, so
                    // havePostrollAd already returns false inside onAdCompletion.
                    postrollAd.Reset();
                    if (postrollAd.mVideoAdListener != null) {
                        postrollAd.mVideoAdListener.onAdCompletion(playposition);
                    }
                } else {
                    // Single play uses one player per item and advances the index first. With two
                    // items, the first completion makes it 1 and opens item 1; the second makes it
                    // 2, equal to the size, and ends the ad.
                    postrollAd.mCurPlayIndex++;
                    if (postrollAd.mCurPlayIndex == postrollAd.mPlayUrlList.size()) {
                        int playposition = 0;

                        if (postrollAd.mAdView != null) {
                            playposition = postrollAd.mAdView.getPlayedPosition();
                            postrollAd.mAdView.informAdFinished();
                        }

                        postrollAd.Reset();
                        if (postrollAd.mVideoAdListener != null) {
                            postrollAd.mVideoAdListener.onAdCompletion(playposition);
                        }
                    } else {
                        // doPlayForSinglePlay stops the finished player and opens the entry of
                        // mPlayUrlList at the new index.
                        postrollAd.doPlayForSinglePlay();
                    }
                }
            }
            break;

            case 1:
                LogUtil.printTag("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad "
                        + "PLAYER_SEEK_COMPLETED arrives: " + msg.what);
                break;

            /**********************************
             * 播放器准备完毕消息的处理
             **********************************/
            case 2: {
                LogUtil.printTag("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad "
                        + "PLAYER_PREPARED arrives: " + msg.what);
                // Without an ad view nothing can be shown, so the event is dropped and mAdState is
                // left unchanged.
                if (postrollAd.mAdView == null) {
                    LogUtil.printTag("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad "
                            + "PLAYER_PREPARED  adView is NULL");
                    return;
                }
                if (VideoPostrollAdImpl.USE_JOINT_PLAY) {
                    postrollAd.mAdView.onAdPrepared();
                    postrollAd.mAdState = VideoPostrollAdImpl.AdState.AD_STATE_PREPARED;
                    if (postrollAd.mVideoAdListener != null) {
                        // A null display view counts as ready. Otherwise the prepared callback
                        // waits: onSurfaceCreate sees mIsNeedCallPreparedOnCreated and posts
                        // onAdPrepared then.
                        if (postrollAd.mDispView == null || postrollAd.mDispView.isSurfaceReady()) {
                            postrollAd.mVideoAdListener.onAdPrepared(postrollAd.mAllDuration);
                        } else {
                            LogUtil.printTag("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad "
                                    + "PLAYER_PREPARED, surface not ready: ");
                            postrollAd.mIsNeedCallPreparedOnCreated = true;
                        }
                    }
                } else {
                    // In single play only the first item, or a player rebuilt by onSurfaceCreate,
                    // reports prepared to the listener; a later item starts at once, because the
                    // listener already knows the ad is running.
                    if (postrollAd.mCurPlayIndex == 0 || postrollAd.mIsContinuePlaying) {
                        postrollAd.mAdView.onAdPrepared();

                        postrollAd.mAdState = VideoPostrollAdImpl.AdState.AD_STATE_PREPARED;
                        if (postrollAd.mVideoAdListener != null) {
                            if (postrollAd.mDispView != null && !postrollAd.mDispView.isSurfaceReady()) {
                                LogUtil.printTag("VideoPostrollAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad "
                                        + "PLAYER_PREPARED, surface not ready: ");
                                postrollAd.mIsNeedCallPreparedOnCreated = true;
                            } else {
                                postrollAd.mVideoAdListener.onAdPrepared(postrollAd.mAllDuration);
                            }
                        }
                    } else {
                        // A later item starts only if pauseAd did not set mIsPauseForSinglePlay;
                        // otherwise it stays in PREPARING and resumeAd starts it.
                        if (postrollAd.mMediaPlayer != null && !postrollAd.mIsPauseForSinglePlay) {
                            int playposition = 0;
                            try {
                                postrollAd.mMediaPlayer.start();
                                postrollAd.mAdState = VideoPostrollAdImpl.AdState.AD_STATE_PLAYING;
                            } catch (Exception ex) {
                                LogUtil.printTag("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad "
                                        + "start exception!");
                                ex.printStackTrace();
                                if (postrollAd.mAdView != null) {
                                    playposition = postrollAd.mAdView.getPlayedPosition();
                                    postrollAd.mAdView.notifyAdSkipped(AdView.SkipCause.PLAY_FAILED);
                                }
                                postrollAd.Reset();
                                if (postrollAd.mVideoAdListener != null) {
                                    postrollAd.mVideoAdListener.onPlayAdError(2012,
                                            playposition);
                                }
                            }
                        }
                    }
                }
                break;
            }

            // 视频尺寸回调方法，当视频尺寸或者横竖屏变化时调用
            case 3: {
                LogUtil.printTag("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad "
                        + "PLAYER_SIZE_CHANGE arrives: " + msg.what);
            }
            break;

            case 4: {
                LogUtil.printTag("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad "
                        + "PLAYER_BASE_PERMISSION_TIMEOUT arrives: " + msg.what);
            }
            break;

            // Informational codes are logged only and change no state.
            case 20:
            case 21:
            case 22:
            case 23:
                LogUtil.printTag("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad Info "
                        + "arrives: " + msg.what);
                break;

            case 26:
                LogUtil.printTag("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad "
                        + "PLAYER_INFO_NOMORE_DATA arrive");
                break;

            /**********************************
             * 播放错误消息的处理
             **********************************/
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            case 1013:
            case 2000:
            case 2001:
            case 2005:
            case 2006:
            case 2007:
            case 2011:
            case 2012:
            case 2013:
            case 2041:
            case 2042:
                // Every code in this group takes the same path; the code only selects the skip
                // cause reported below.
                LogUtil.printTag("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad "
                        + "Err arrives: " + msg.what);
                int playposition = 0;
                // Without an ad view no skip can be reported, so the listener is given position 0.
                if (postrollAd.mAdView == null) {
                    LogUtil.printTag("VideoPostrollAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad " +
                            "Err arrives: " + msg.what + ", adView is null");
                    postrollAd.Reset();
                    if (postrollAd.mVideoAdListener != null) {
                        int errorCode = 0;
                        if (postrollAd.mMediaPlayer != null) {
                            // The listener gets the player's last error number, not msg.what; it
                            // stays 0 when no player exists.
                            errorCode = postrollAd.mMediaPlayer.getLastErrNO();
                        }
                        postrollAd.mVideoAdListener.onPlayAdError(errorCode, 0);
                    }
                } else {
                    playposition = postrollAd.mAdView.getPlayedPosition();
                    // Codes 2042, 2041, 1011, 1010 and 1009 are reported as PLAY_STUCK, and every
                    // other code in the group as PLAY_FAILED.
                    if (2042 == msg.what || 2041 == msg.what || 1011 == msg.what || 1010 == msg.what || 1009 == msg.what) {
                        postrollAd.mAdView.notifyAdSkipped(AdView.SkipCause.PLAY_STUCK);
                    } else {
                        postrollAd.mAdView.notifyAdSkipped(AdView.SkipCause.PLAY_FAILED);
                    }
                    postrollAd.Reset();
                    if (postrollAd.mVideoAdListener != null) {
                        int errorCode = 0;
                        if (postrollAd.mMediaPlayer != null) {
                            errorCode = postrollAd.mMediaPlayer.getLastErrNO();
                        }
                        postrollAd.mVideoAdListener.onPlayAdError(errorCode, playposition);
                    }
                }
                break;
            // Codes not listed above are only logged.
            default:
                LogUtil.printTag("VideoPostrollAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad other "
                        + "msg arrives: " + msg.what);
                break;
        }
    }
}

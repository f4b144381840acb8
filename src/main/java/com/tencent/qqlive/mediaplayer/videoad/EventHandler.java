/*
 * Handles the ad player's event messages on the owner's handler thread, because createPlayer hands
 * this handler to each player it builds. A completion either ends the whole ad (joint mode, or the
 * last segment in single mode) or advances mCurPlayIndex and opens the next segment. A prepared
 * event either reports readiness to the listener or, for later segments, starts playback straight
 * away. A fixed set of error codes reports a skip to the ad view and an error to the listener.
 * Each ending calls owner.Reset() before the listener callback, so the listener already sees the
 * DONE state.
 */
package com.tencent.qqlive.mediaplayer.videoad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ads.view.AdView.SkipCause;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class EventHandler extends Handler
{
    final VideoPreAdImpl owner;
    public EventHandler(VideoPreAdImpl ownerIn, Looper looper) 
    {
        super(looper);
        owner = ownerIn;
    }

    @Override
    public void handleMessage(Message msg) 
    {
        int playTime = 0;

        switch (msg.what) 
        {
            // 广告播放完成
            case 0:
            case 4: // the system player's completion (SystemMediaPlayer posts 4)
                LogUtil.printTag("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_COMPLETE arrives: " + msg.what);

                // Joint mode plays all ads through one URL, so a single completion ends the ad.
                // The played position is read before informAdFinished and Reset so that the
                // completion callback gets it; with no ad view it stays 0.
                if(owner.USE_JOINT_PLAY)
                {
                    owner.mAdState = VideoPreAdImpl.AdState.AD_STATE_DONE;
                    if(owner.mAdView != null)
                    {
                        playTime = owner.mAdView.getPlayedPosition();
                        owner.mAdView.informAdFinished();
                    }
                    // Reset quits the handler thread this code runs on. The current message
                    // finishes, but messages still queued or posted later to this handler are
                    // dropped; loadAd builds a new thread and handler for the next session.
                    owner.Reset();
                    if(owner.mVideoAdListener != null)
                    {
                        owner.mVideoAdListener.onAdCompletion(playTime);
                    }
                }
                else
                {
                    // Single mode: the completion belongs to segment mCurPlayIndex. For example,
                    // with three segments the third completion moves the index from 2 to 3, which
                    // equals the list size and ends the ad; earlier completions open the next URL
                    // via doPlayForSinglePlay.
                    ++owner.mCurPlayIndex;
                    if(owner.mCurPlayIndex == owner.mPlayUrlList.size())
                    {
                        owner.mAdState = VideoPreAdImpl.AdState.AD_STATE_DONE;
                        if(owner.mAdView != null)
                        {
                            playTime = owner.mAdView.getPlayedPosition();
                            owner.mAdView.informAdFinished();
                        }
                        owner.Reset();
                        if(owner.mVideoAdListener != null)
                        {
                            owner.mVideoAdListener.onAdCompletion(playTime);
                        }
                    }
                    else
                    {
                        owner.doPlayForSinglePlay();
                    }
                }
                break;
            // 播放器prepared
            case 1: // the system player's prepared (SystemMediaPlayer posts 1)
            case 2:
                LogUtil.printTag("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_PREPARED arrives: " + msg.what);
                // A prepared event with no ad view is only logged, and the state stays as doPlay
                // left it.
                if(owner.mAdView == null)
                {
                    LogUtil.printTag("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad PLAYER_PREPARED  adView is NULL");
                    break;
                }
                if(owner.USE_JOINT_PLAY)
                {
                    owner.mAdView.onAdPrepared();
                    // PREPARED is the only state in which startAd attaches the ad view and starts
                    // the player.
                    owner.mAdState = VideoPreAdImpl.AdState.AD_STATE_PREPARED;
                    if(owner.mVideoAdListener != null)
                    {
                        // If a display view exists but its surface is not ready, onAdPrepared is
                        // held back. mIsNeedCallPreparedOnCreated then makes onSurfaceCreate
                        // reopen the player later. With no display view at all, the listener is
                        // told at once.
                        if(owner.mDispView == null || owner.mDispView.isSurfaceReady())
                        {
                            owner.mVideoAdListener.onAdPrepared(owner.mAllDuration);
                        }
                        else
                        {
                            LogUtil.printTag("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad PLAYER_PREPARED, surface not ready: ");
                            owner.mIsNeedCallPreparedOnCreated = true;
                        }
                    }   
                }
                else
                {
                    // A later segment (index above 0) outside a continue-play reopen is started
                    // here directly, so segments after the first play on without another prepared
                    // report or startAd. The first segment and a continue-play reopen fall through
                    // to the prepared report below.
                    if(owner.mCurPlayIndex != 0 && !owner.mIsContinuePlaying)
                    {
                        if(owner.mMediaPlayer != null)
                        {
                            // pauseAd sets mIsPauseForSinglePlay while this segment was preparing.
                            // In that case the player is left prepared and unstarted, and the
                            // state stays PREPARING.
                            if(owner.mIsPauseForSinglePlay != true)
                            {
                                try
                                {
                                    owner.mMediaPlayer.start();
                                    owner.mAdState = VideoPreAdImpl.AdState.AD_STATE_PLAYING;
                                }
                                catch (Exception e)
                                {
                                    // A failed start ends the whole ad: the ad view gets
                                    // PLAY_FAILED, the state is reset, and the listener gets error
                                    // code 2012 with the played position.
                                    LogUtil.printTag("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad start exception!");  
                                    e.printStackTrace();
                                    if(owner.mAdView != null)
                                    {
                                        playTime = owner.mAdView.getPlayedPosition();
                                        owner.mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
                                    }
                                    owner.Reset();
                                    if(owner.mVideoAdListener != null)
                                    {
                                        owner.mVideoAdListener.onPlayAdError(2012,playTime);
                                    }   
                                }
                            }
                        }
                    }
                    else
                    {
                        owner.mAdView.onAdPrepared();
                        owner.mAdState = VideoPreAdImpl.AdState.AD_STATE_PREPARED;
                        if(owner.mVideoAdListener != null)
                        {
                            // Same surface check as the joint branch above.
                            if(owner.mDispView == null || owner.mDispView.isSurfaceReady())
                            {
                                owner.mVideoAdListener.onAdPrepared(owner.mAllDuration);
                            }
                            else
                            {
                                LogUtil.printTag("VideoPreAdImpl.java", 0, 20, "MediaPlayerMgr", "Ad PLAYER_PREPARED, surface not ready: ");
                                owner.mIsNeedCallPreparedOnCreated = true;
                            }
                        }
                    }
                }
                break;
            // 视频尺寸变化
            case 3:
                LogUtil.printTag("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_SIZE_CHANGE arrives: " + msg.what);
                break;

            // 播放信息通知
            case 20:
            case 21:
            case 22:
            case 23:
                LogUtil.printTag("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad Info arrives: " + msg.what);
                break;
            // The player reports that it has no more data. This is one of three paths, with
            // AdvDownloadListener and DownloadDoneNotifier, that may send onAdDownloadDone; the
            // shared flag keeps it to one call until Reset.
            case 26:
                LogUtil.printTag("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad PLAYER_INFO_NOMORE_DATA arrive, haveNotify: " + owner.mHaveNotifyDownloadDone);
                if(owner.mVideoAdListener != null && !owner.mHaveNotifyDownloadDone)
                {
                    owner.mVideoAdListener.onAdDownloadDone();
                    owner.mHaveNotifyDownloadDone = true;
                }
                break;

            // 播放错误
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
                // Every code in this list ends the ad; any code not listed falls to default and is
                // only logged.
                LogUtil.printTag("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what);
                if(owner.mAdView == null)
                {
                    LogUtil.printTag("VideoPreAdImpl.java", 0, 10, "MediaPlayerMgr", "Ad Err arrives: " + msg.what + ", adView is null");
                    owner.Reset();
                    if(owner.mVideoAdListener != null) 
                    {
                        // Without an ad view, the player's last error number is the first argument
                        // and the played position is sent as 0.
                        playTime = owner.mMediaPlayer != null ? owner.mMediaPlayer.getLastErrNO() : 0;
                        owner.mVideoAdListener.onPlayAdError(playTime, 0);
                    }
                }
                else
                {
                    // Read before notifyAdSkipped and Reset so that the listener gets the position
                    // reached.
                    int playedPosition = owner.mAdView.getPlayedPosition();
                    // 这些错误按卡顿上报，其余按播放失败上报
                    if(2042 == msg.what || 2041 == msg.what
                            || 1011 == msg.what
                            || 1010 == msg.what
                            || 1009 == msg.what)
                    {
                        owner.mAdView.notifyAdSkipped(SkipCause.PLAY_STUCK);
                    }
                    else
                    {
                        owner.mAdView.notifyAdSkipped(SkipCause.PLAY_FAILED);
                    }
                    owner.Reset();
                    if(owner.mVideoAdListener != null) 
                    {
                        // playTime is still 0 on this path, so with no player the error code sent
                        // is 0.
                        int errCode = owner.mMediaPlayer != null ? owner.mMediaPlayer.getLastErrNO() : playTime;
                        owner.mVideoAdListener.onPlayAdError(errCode, playedPosition);
                    }
                }
                break;
            default:
                LogUtil.printTag("VideoPreAdImpl.java", 0, 40, "MediaPlayerMgr", "Ad other msg arrives: " + msg.what);
                break;
        }
    }
}

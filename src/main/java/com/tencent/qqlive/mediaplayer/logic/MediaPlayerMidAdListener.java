/*
 * Turns mid-roll ad events into changes on the shared MediaPlayerManager and into calls on its
 * listener mLisMgr. A received ad moves the ad state to preparing, and onAdPrepared moves it to
 * prepared and starts the UI countdown. When the countdown ends, the main player is paused and the
 * ad is started, unless the ad reports isContinuePlaying; in that case the video is reported as
 * prepared instead. Completion, a direct skip and a play error each end the ad in much the same
 * way: mark it done, resume the player unless it was paused before the ad, release the ad object
 * and report completion. A return click instead stops the player and resets the manager.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.videoad.IVideoMidAdBase.VideoMidAdListener;

import java.util.List;

class MediaPlayerMidAdListener
  implements VideoMidAdListener
{
  /**
   * Manager whose fields this listener reads and updates in place. Several handlers depend on its
   * flag mIsPauseBeforeMidAdPlay, which onAdCountDownCompletion sets when the player was already
   * pausing.
   */
  final MediaPlayerManager manager;
  
  MediaPlayerMidAdListener(MediaPlayerManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void onAdCompletion(int code)
  {
    try
    {
      LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnMidAdCompletion, mgrState: " + this.manager.mMgrState);
      this.manager.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
      // The done state and the cleared pre-interruption state are written as a pair. The skip,
      // fetch-error, play-error and return handlers repeat the same two writes.
      this.manager.mMidAdLastStateBeforeInterrunpt = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
      try
      {
        // The player resumes only from the prepared or running state; in any other state only a
        // log line is written. For example, with STATE_PREPARED and mIsPauseBeforeMidAdPlay false,
        // the state becomes STATE_RUNNING and start is called. With the flag true, the state still
        // becomes STATE_RUNNING but the video stays paused.
        if ((this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_PREPARED) || (this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_RUNNING))
        {
          this.manager.mMgrState = MediaPlayerManager.PlayerMgrState.STATE_RUNNING;
          this.manager.mIsContinuePlay = false;
          if (!this.manager.mIsPauseBeforeMidAdPlay) {
            this.manager.mMediaPlayer.start();
          }
        }
        else
        {
          LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnMidAdCompletion, mgr state error, so wait!, state: " + this.manager.mMgrState);
        }
      }
      catch (Exception e)
      {
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnMidAdCompletion, Resume exception: " + e.toString());
      }
      // Cleared whether or not the state check passed or start threw, so the next break starts
      // with the flag false unless it is set again.
      this.manager.mIsPauseBeforeMidAdPlay = false;
      if (this.manager.mMidAdBase != null)
      {
        this.manager.mMidAdBase.release();
        this.manager.mMidAdBase = null;
      }
      // The listener hears of completion only after the ad object has been released and the player
      // handled.
      if (this.manager.mLisMgr != null) {
        this.manager.mLisMgr.onMidAdPlayCompleted(this.manager);
      }
      return;
    }
    catch (Exception e)
    {
      LogUtil.e("MediaPlayerMgr", e);
    }
  }
  
  @Override
  public void onAdCountDown(long countdown)
  {
    // A countdown of zero or below is not forwarded, so the UI sees only positive remaining
    // values.
    if ((this.manager.mLisMgr != null) && (countdown > 0L)) {
      this.manager.mLisMgr.onMidAdCountDown(this.manager, countdown);
    }
  }
  
  @Override
  public void onAdCountDownCompletion()
  {
    try
    {
      // Returns at once if the ad object was already released, for example by a direct skip, an
      // error or a return click.
      if (this.manager.mMidAdBase == null) {
        return;
      }
      // In this branch the main player is neither paused nor started and startAd is not called;
      // the UI is told the video is prepared and that the countdown has ended.
      if (this.manager.mMidAdBase.isContinuePlaying())
      {
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnAdCountDownCompletion, IsContinuePlaying, notify UI");
        if (this.manager.mPauseAdBase != null) {
          this.manager.mPauseAdBase.closeAd();
        }
        if (this.manager.mLisMgr != null) {
          this.manager.mLisMgr.onVideoPrepared(this.manager);
        }
        if (this.manager.mLisMgr != null) {
          this.manager.mLisMgr.onMidAdEndCountdown(this.manager, this.manager.mMidAdBase.getDuration());
        }
      }
      else
      {
        if (this.manager.mMediaPlayer != null)
        {
          long position = this.manager.mMediaPlayer.getCurrentPostion();
          // An already pausing player sets the flag, so the ad-end handlers later leave it paused
          // instead of calling start. Otherwise the video is paused here before the ad begins, and
          // a failed pause is only logged.
          if (this.manager.mMediaPlayer.isPauseing())
          {
            LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnAdCountDownCompletion, pause state, position: " + position + ", breakPosition: " + this.manager.mCurMidAdBreakTime.adBreakTime);
            this.manager.mIsPauseBeforeMidAdPlay = true;
          }
          else
          {
            LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnAdCountDownCompletion, start mid ad, position: " + position + ", breakPosition: " + this.manager.mCurMidAdBreakTime.adBreakTime);
            try
            {
              this.manager.mMediaPlayer.pause();
            }
            catch (Exception e)
            {
              LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnAdCountDownCompletion, pause exception: " + e.toString());
            }
          }
        }
        else
        {
          LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnAdCountDownCompletion, start mid ad, mediaplayer is null");
        }
        // Any pause ad is closed before the mid ad takes the screen, as in onAdPrepared.
        if (this.manager.mPauseAdBase != null) {
          this.manager.mPauseAdBase.closeAd();
        }
        if (this.manager.mMidAdBase != null)
        {
          // The state becomes playing before startAd runs, so it already reads playing while the
          // ad starts.
          this.manager.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_PLAYING;
          this.manager.mMidAdBase.startAd();
        }
        if (this.manager.mLisMgr != null) {
          this.manager.mLisMgr.onMidAdEndCountdown(this.manager, this.manager.mMidAdBase.getDuration());
        }
      }
    }
    catch (Exception e)
    {
      LogUtil.e("MediaPlayerMgr", e);
    }
  }
  
  @Override
  public void onAdPrepared(long countdown, long duration)
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnMidAdPrepared, mgrState: " + this.manager.mMgrState + ", countdown: " + countdown + ", duraton: " + duration);
    try
    {
      // The state becomes prepared even when no countdown is reported. For example, a countdown of
      // 0 closes any pause ad but skips onMidAdStartCountdown.
      this.manager.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_PREPARED;
      if (this.manager.mPauseAdBase != null) {
        this.manager.mPauseAdBase.closeAd();
      }
      if ((this.manager.mLisMgr != null) && (countdown > 0L)) {
        this.manager.mLisMgr.onMidAdStartCountdown(this.manager, countdown, duration);
      }
      return;
    }
    catch (Exception e)
    {
      LogUtil.e("MediaPlayerMgr", e);
    }
  }
  
  @Override
  public void onCaptureFailed(int vid, int errCode)
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "ad onCaptureFailed , errCode: " + errCode);
    if (this.manager.mLisMgr != null) {
      this.manager.mLisMgr.onCaptureImageFailed(this.manager, vid, errCode);
    }
  }
  
  @Override
  public void onCaptureSucceed(int vid, long requestTime, int width, int height, Bitmap bitmap, int times)
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "ad onCaptureSucceed , width: " + width + " height: " + height + ", times: " + times);
    // requestTime and times are only used for logging here; the listener receives the id, size and
    // bitmap.
    if (this.manager.mLisMgr != null) {
      this.manager.mLisMgr.onCaptureImageSucceed(this.manager, vid, width, height, bitmap);
    }
  }
  
  @Override
  public void onClickDetail() {}
  
  @Override
  public void onClickSkip(int code, boolean isSkipDirect, boolean isWarnerVideo)
  {
    try
    {
      LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnClickSkip, isskipDirect: " + isSkipDirect + " isWarnerVideo: " + isWarnerVideo);
      // A direct skip ends the ad itself, but unlike completion it sets mMgrState to running
      // without checking the previous state, and it releases the ad object before resuming. A
      // non-direct skip is only reported through onAdSkipClick, and the ad state is left as it is.
      if (isSkipDirect)
      {
        if (this.manager.mMidAdBase != null)
        {
          this.manager.mMidAdBase.release();
          this.manager.mMidAdBase = null;
        }
        this.manager.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
        this.manager.mMidAdLastStateBeforeInterrunpt = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
        try
        {
          this.manager.mMgrState = MediaPlayerManager.PlayerMgrState.STATE_RUNNING;
          this.manager.mIsContinuePlay = false;
          if (!this.manager.mIsPauseBeforeMidAdPlay) {
            this.manager.mMediaPlayer.start();
          }
        }
        catch (Exception e)
        {
          LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnMidAdCompletion, Resume exception: " + e.toString());
        }
        // As in onAdCompletion, the flag is cleared after the resume attempt whatever its outcome.
        this.manager.mIsPauseBeforeMidAdPlay = false;
        if (this.manager.mLisMgr != null) {
          this.manager.mLisMgr.onMidAdPlayCompleted(this.manager);
        }
      }
      else if (this.manager.mLisMgr != null)
      {
        this.manager.mLisMgr.onAdSkipClick(this.manager, isWarnerVideo);
      }
      else
      {
        LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnClickSkip, lis is null, SkipAD");
      }
      return;
    }
    catch (Exception e)
    {
      LogUtil.e("MediaPlayerMgr", e);
    }
  }
  
  @Override
  public void onExitFullScreenClick()
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnExitFullScreenClick ");
    if (this.manager.mLisMgr != null) {
      this.manager.mLisMgr.onAdExitFullScreenClick(this.manager);
    }
  }
  
  @Override
  public void onFullScreenClick()
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnFullScreenClick ");
    if (this.manager.mLisMgr != null) {
      this.manager.mLisMgr.onAdFullScreenClick(this.manager);
    }
  }
  
  @Override
  public void onLandingViewClosed()
  {
    if (this.manager.mLisMgr != null) {
      this.manager.mLisMgr.onLandingViewClosed(this.manager);
    }
  }
  
  @Override
  public void onReceivedAd(List<String> adList, long value)
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnReceivedMidAd, ");
    this.manager.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_PREPARING;
  }
  
  @Override
  public void onReturnClick(int code)
  {
    try
    {
      LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnReturnClick post");
      // A return click ends both the ad and the main video. The player is stopped, the manager is
      // reset, and only then is the listener told. A failed stop is logged and the reset still
      // runs.
      this.manager.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
      this.manager.mMidAdLastStateBeforeInterrunpt = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
      if (this.manager.mMidAdBase != null)
      {
        this.manager.mMidAdBase.release();
        this.manager.mMidAdBase = null;
      }
      if (this.manager.mMediaPlayer != null) {
        try
        {
          this.manager.mMediaPlayer.stop();
        }
        catch (Exception e)
        {
          LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnClickSkip, pause exception: " + e.toString());
        }
      }
      this.manager.reset();
      if (this.manager.mLisMgr != null)
      {
        this.manager.mLisMgr.onAdReturnClick(this.manager);
        return;
      }
    }
    catch (Exception e)
    {
      LogUtil.e("MediaPlayerMgr", e);
    }
  }
  
  @Override
  public void onGetAdError(int what, boolean flag)
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnGetMidAdError post ad: , error: " + what);
    try
    {
      // A fetch error ends the ad without touching the main player or calling the listener, unlike
      // onPlayAdError.
      this.manager.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
      this.manager.mMidAdLastStateBeforeInterrunpt = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
      this.manager.mIsPauseBeforeMidAdPlay = false;
      if (this.manager.mMidAdBase != null)
      {
        this.manager.mMidAdBase.release();
        this.manager.mMidAdBase = null;
      }
      return;
    }
    catch (Exception e)
    {
      LogUtil.e("MediaPlayerMgr", e);
    }
  }
  
  @Override
  public void onPlayAdError(int what, int extra)
  {
    try
    {
      LogUtil.printTag("MediaPlayerManager.java", 0, 10, "MediaPlayerMgr", "OnPlayMidAdError error: " + what);
      this.manager.mMidAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
      this.manager.mMidAdLastStateBeforeInterrunpt = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
      try
      {
        // Same resume rule as onAdCompletion: only from prepared or running, and not when the
        // player was paused before the ad.
        if ((this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_PREPARED) || (this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_RUNNING))
        {
          this.manager.mMgrState = MediaPlayerManager.PlayerMgrState.STATE_RUNNING;
          this.manager.mIsContinuePlay = false;
          if (!this.manager.mIsPauseBeforeMidAdPlay) {
            this.manager.mMediaPlayer.start();
          }
        }
        else
        {
          LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnPlayMidAdError, mgr state error, so wait!, state: " + this.manager.mMgrState);
        }
      }
      catch (Exception e)
      {
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnPlayMidAdError, Resume exception: " + e.toString());
      }
      this.manager.mIsPauseBeforeMidAdPlay = false;
      if (this.manager.mMidAdBase != null)
      {
        this.manager.mMidAdBase.release();
        this.manager.mMidAdBase = null;
      }
      // After a play error the listener receives the same completion call as after a normal end,
      // so the UI treats both alike.
      if (this.manager.mLisMgr != null) {
        this.manager.mLisMgr.onMidAdPlayCompleted(this.manager);
      }
      return;
    }
    catch (Exception e)
    {
      LogUtil.e("MediaPlayerMgr", e);
    }
  }
  
  @Override
  public void onWarnerTipClick()
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnWarnerTipClick");
    if (this.manager.mLisMgr != null)
    {
      this.manager.mLisMgr.onAdWarnerTipClick(this.manager);
      return;
    }
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "OnWarnerTipClick, listener is null");
  }
}

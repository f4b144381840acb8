/*
 * Passes in-video ad events to the shared MediaPlayerManager by reading and writing its fields
 * directly. Completion and fetch errors both mark the ad done, then release and clear the ad
 * object. The landing-view and pause/resume callbacks pause or restart the main player and ignore
 * any exception it throws. A received ad marks the ad as playing and drops the matching break time
 * from the manager's list.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.videoad.IIvbAdBase.VideoIvbAdListener;

import java.util.Iterator;

class MediaPlayerIvbAdListener
  implements VideoIvbAdListener
{
  /**
   * Manager whose ad state, ad object and player this listener changes; it is set once by the
   * constructor.
   */
  final MediaPlayerManager manager;
  
  MediaPlayerIvbAdListener(MediaPlayerManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void onAdCompletion()
  {
    this.manager.mIvbAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
    // The null check lets both completion and error arrive without failing. Clearing the field
    // afterwards means a later callback skips release.
    if (this.manager.mIvbAdBase != null)
    {
      this.manager.mIvbAdBase.release();
      this.manager.mIvbAdBase = null;
    }
  }
  
  @Override
  public void onGetAdError(int errorCode, boolean flag)
  {
    this.manager.mIvbAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
    if (this.manager.mIvbAdBase != null)
    {
      this.manager.mIvbAdBase.release();
      this.manager.mIvbAdBase = null;
    }
  }
  
  @Override
  public void onLandingViewClosed()
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "ivb onLandingViewClosed ");
    // Restarts the video that onLandingViewWillPresent paused. Any exception from start is
    // dropped, so the callback returns normally.
    if (this.manager.mMediaPlayer != null) {
      try
      {
        this.manager.mMediaPlayer.start();
        return;
      }
      catch (Exception e) {}
    }
  }
  
  @Override
  public void onLandingViewWillPresent()
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "ivb onLandingViewWillPresent ");
    if (this.manager.mMediaPlayer != null) {
      try
      {
        this.manager.mMediaPlayer.pause();
        return;
      }
      catch (Exception e) {}
    }
  }
  
  @Override
  public void onPauseAdApplied()
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "ivb onPauseAdApplied ");
    if (this.manager.mMediaPlayer != null) {
      try
      {
        this.manager.mMediaPlayer.pause();
        return;
      }
      catch (Exception e) {}
    }
  }
  
  @Override
  public void onReceivedAd()
  {
    this.manager.mIvbAdState = MediaPlayerManager.VideoAdState.AD_STATE_PLAYING;
    // Removes the first break whose index equals the current break's index. With no current break,
    // nothing is removed. Returning right after the removal keeps the iterator from advancing over
    // the changed list.
    Iterator iterator = this.manager.mIvbAdBreakTimeList.iterator();
    while (iterator.hasNext())
    {
      MediaPlayerManager.IvbAdBreakTime breakTime = (MediaPlayerManager.IvbAdBreakTime)iterator.next();
      if ((this.manager.mCurIvbAdBreakTime != null) && (breakTime.index == this.manager.mCurIvbAdBreakTime.index))
      {
        this.manager.mIvbAdBreakTimeList.remove(breakTime);
        return;
      }
    }
  }
  
  @Override
  public void onResumeAdApplied()
  {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, "MediaPlayerMgr", "ivb onResumeAdApplied ");
    if (this.manager.mMediaPlayer != null) {
      try
      {
        this.manager.mMediaPlayer.start();
        return;
      }
      catch (Exception e) {}
    }
  }
}

/*
 * Runnable that either skips a prepared ad or announces it, followed by an extra event that
 * depends on the ad controller.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.utils.AppLog;

class PreAdPreparedTask
  implements Runnable
{
  final PlayerManager manager;

  PreAdPreparedTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    // If the current item is loaded or already watched, its watched flag is reset and the ad is
    // skipped, with no state change and no event. With no current item, the announce path runs.
    if ((this.manager.currentItem != null) && ((this.manager.currentItem.isLoaded()) || (this.manager.currentItem.isWatched())))
    {
      this.manager.currentItem.setWatched(false);
      this.manager.mediaPlayer.skipAd();
    }
    else
    {
      this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.PRE_AD_PREPARED);
      if (this.manager.mEventProxy != null)
        this.manager.mEventProxy.dispatchEvent(Event.create(4, this.manager.mPlayerInfo));
      AppLog.info("PlayerManager", "onPreAdPrepared:" + this.manager.adController.isAppForeground());
      // Event 10000 goes out only when the app is in the foreground and the ad controller allows
      // play; event 4 has already been sent either way.
      if (this.manager.adController.isAppForeground())
      {
        boolean canPlay = this.manager.adController.canPlay();
        AppLog.info("PlayerManager", "onPreAdPrepared:" + canPlay);
        if ((canPlay) && (this.manager.mEventProxy != null))
          this.manager.mEventProxy.dispatchEvent(Event.create(10000));
      }
    }
  }
}

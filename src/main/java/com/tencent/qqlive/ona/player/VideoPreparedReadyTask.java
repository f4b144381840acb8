/*
 * Runnable that sets the state to VIDEO_PREPARED. While the app is in the foreground, it either
 * sends event 10000 when the ad controller allows play, or calls pause(true) on the manager. After
 * that it sends events 6 and 302.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.utils.AppLog;

class VideoPreparedReadyTask
  implements Runnable
{
  final PlayerManager manager;

  VideoPreparedReadyTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.VIDEO_PREPARED);
    AppLog.info("PlayerManager", "onVideoPrepared:isForeground:" + this.manager.adController.isAppForeground());
    // In the foreground, a playable ad sends event 10000 and otherwise pause(true) runs; in the
    // background neither happens.
    if (this.manager.adController.isAppForeground())
    {
      boolean canPlay = this.manager.adController.canPlay();
      AppLog.info("PlayerManager", "onVideoPrepared:canPlay:" + canPlay);
      if (canPlay)
      {
        if (this.manager.mEventProxy != null)
          this.manager.mEventProxy.dispatchEvent(Event.create(10000));
      }
      else
        this.manager.pause(true);
    }
    // Events 6 and 302 go out in every case, after the foreground branch has finished, as long as
    // a dispatcher exists.
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(6, this.manager.mPlayerInfo));
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(302));
  }
}

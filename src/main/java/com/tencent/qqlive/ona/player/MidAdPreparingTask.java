/*
 * Runnable that sets the player state to MID_AD_PREPARING. If a dispatcher exists, it sends event
 * 7 with the player info, then event 14 with the timestamp given at construction.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class MidAdPreparingTask
  implements Runnable
{
  final PlayerManager manager;
  final long timestamp;

  MidAdPreparingTask(PlayerManager manager, long timestamp)
  {
    this.manager = manager;
    this.timestamp = timestamp;
  }

  public void run()
  {
    this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.MID_AD_PREPARING);
    if (this.manager.mEventProxy != null)
    {
      this.manager.mEventProxy.dispatchEvent(Event.create(7, this.manager.mPlayerInfo));
      this.manager.mEventProxy.dispatchEvent(Event.create(14, Long.valueOf(this.timestamp)));
    }
  }
}

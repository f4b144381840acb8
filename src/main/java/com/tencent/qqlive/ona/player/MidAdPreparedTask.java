/*
 * Runnable that sets the player state to MID_AD_PREPARED and then, if the manager has a
 * dispatcher, sends event 8 with the player info.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class MidAdPreparedTask
  implements Runnable
{
  final PlayerManager manager;

  MidAdPreparedTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.MID_AD_PREPARED);
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(8, this.manager.mPlayerInfo));
  }
}

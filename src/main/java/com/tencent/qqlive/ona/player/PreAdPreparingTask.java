/*
 * Runnable that sets the player state to PRE_AD_PREPARING and then, if the manager has a
 * dispatcher, sends event 3 with the player info.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class PreAdPreparingTask
  implements Runnable
{
  final PlayerManager manager;

  PreAdPreparingTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.PRE_AD_PREPARING);
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(3, this.manager.mPlayerInfo));
  }
}

/*
 * Runnable that sets the player state to POST_AD_PREPARING and then, if the manager has a
 * dispatcher, sends event 9 with the player info.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class PostAdPreparingTask
  implements Runnable
{
  final PlayerManager manager;

  PostAdPreparingTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.POST_AD_PREPARING);
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(9, this.manager.mPlayerInfo));
  }
}

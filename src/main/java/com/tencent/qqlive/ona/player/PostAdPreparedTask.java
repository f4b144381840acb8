/*
 * Runnable that sets the player state to POST_AD_PREPARED and then, if the manager has a
 * dispatcher, sends event 10 with the player info.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class PostAdPreparedTask
  implements Runnable
{
  final PlayerManager manager;

  PostAdPreparedTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.POST_AD_PREPARED);
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(10, this.manager.mPlayerInfo));
  }
}

/*
 * Runnable that sets the state to COMPLETION and sends event 30602, but only when the manager has
 * a dispatcher; without one, the state stays unchanged.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class PlayerCompletionTask
  implements Runnable
{
  final PlayerManager manager;

  PlayerCompletionTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    if (this.manager.mEventProxy != null)
    {
      this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.COMPLETION);
      this.manager.mEventProxy.dispatchEvent(Event.create(30602));
    }
  }
}

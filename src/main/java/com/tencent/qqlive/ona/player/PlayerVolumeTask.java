/*
 * Runnable that sends event 10009 with the Integer 0 as payload when the manager has a dispatcher.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class PlayerVolumeTask
  implements Runnable
{
  final PlayerManager manager;

  PlayerVolumeTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(10009, Integer.valueOf(0)));
  }
}

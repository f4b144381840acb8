/*
 * Runnable that sends event 10004, with no payload, through the manager's dispatcher when one is
 * set.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class PlayerDismissTask
  implements Runnable
{
  final PlayerManager manager;

  PlayerDismissTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(10004));
  }
}

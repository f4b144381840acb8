/*
 * Runnable that sends event 10004 with no payload when the manager has a dispatcher; this is the
 * same event PlayerDismissTask sends.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class PlayerErrorNotifyTask
  implements Runnable
{
  final PlayerManager manager;

  PlayerErrorNotifyTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(10004));
  }
}

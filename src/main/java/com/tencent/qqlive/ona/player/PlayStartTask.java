/*
 * Runnable that adds one to the manager's play count, marks the current item as played if there is
 * one, then sends event 101.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class PlayStartTask
  implements Runnable
{
  final PlayerManager manager;

  PlayStartTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    this.manager.playCount++;
    if (this.manager.currentItem != null)
      this.manager.currentItem.setPlayed(true);
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(101));
  }
}

/*
 * Runnable that sends the position given at construction as event 13, boxed as a Long; it does
 * nothing when the manager has no dispatcher.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class PlayPositionTask
  implements Runnable
{
  final PlayerManager manager;
  final long position;

  PlayPositionTask(PlayerManager manager, long position)
  {
    this.manager = manager;
    this.position = position;
  }

  public void run()
  {
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(13, Long.valueOf(this.position)));
  }
}

/*
 * Runnable that always pauses the media player. When the manager has both a dispatcher and a
 * current item, it also sends event 10301 with a StateFlagInfo built from the given flag and the
 * item's title.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class PauseTask
  implements Runnable
{
  final PlayerManager manager;
  final boolean pauseFlag;

  PauseTask(PlayerManager manager, boolean pauseFlag)
  {
    this.manager = manager;
    this.pauseFlag = pauseFlag;
  }

  public void run()
  {
    this.manager.mediaPlayer.pause();
    if ((this.manager.mEventProxy != null) && (this.manager.currentItem != null))
    {
      StateFlagInfo flagInfo = new StateFlagInfo(this.pauseFlag, this.manager.currentItem.getTitle());
      this.manager.mEventProxy.dispatchEvent(Event.create(10301, flagInfo));
    }
  }
}

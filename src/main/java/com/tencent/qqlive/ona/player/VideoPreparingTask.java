/*
 * Runnable that sets the player state to VIDEO_PREPARING and sends event 5 with the player info.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class VideoPreparingTask
  implements Runnable
{
  final PlayerManager manager;

  VideoPreparingTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.VIDEO_PREPARING);
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(5, this.manager.mPlayerInfo));
    // In loop play, event 301 also goes out once at least one play has started, since
    // PlayStartTask raises playCount. The first preparation, with playCount at 0, skips it.
    if ((this.manager.mPlayerInfo.isLoopPlay()) && (this.manager.playCount > 0) && (this.manager.mEventProxy != null))
      this.manager.mEventProxy.dispatchEvent(Event.create(301, this.manager.mPlayerInfo));
  }
}

/*
 * Runnable that sets the player state to VIDEO_PREPARED and sends event 6 with the player info,
 * without the foreground checks that VideoPreparedReadyTask makes.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class VideoPreparedTask
  implements Runnable
{
  final PlayerManager manager;

  VideoPreparedTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.VIDEO_PREPARED);
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(6, this.manager.mPlayerInfo));
  }
}

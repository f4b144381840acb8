/*
 * Runnable that clears the net video info and definition list, sets the state to COMPLETION, and
 * drops the current item.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.ona.player.event.Event;

import java.util.List;

class PlayerResetTask
  implements Runnable
{
  final PlayerManager manager;

  PlayerResetTask(PlayerManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
    this.manager.mPlayerInfo.setNetVideoInfo((TVK_NetVideoInfo)null);
    this.manager.mPlayerInfo.setDefinitionList((List)null);
    this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.COMPLETION);
    // The item is read before it is cleared, so event 11 still carries the item that was reset, or
    // null if there was none.
    VideoInfo item = this.manager.currentItem;
    this.manager.currentItem = null;
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(11, item));
  }
}

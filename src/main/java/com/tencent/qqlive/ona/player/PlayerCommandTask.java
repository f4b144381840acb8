/*
 * Runnable that turns a player command code into an event on the manager's dispatcher. Codes 21,
 * 22 and 25 send events 301, 302 and 501 with the player info. Code 26 records the video duration.
 * Any other code does nothing.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.utils.AppLog;

class PlayerCommandTask
  implements Runnable
{
  final Object payload;
  final PlayerManager manager;
  final int what;

  PlayerCommandTask(PlayerManager manager, int what, Object payload)
  {
    this.manager = manager;
    this.what = what;
    this.payload = payload;
  }

  public void run()
  {
    switch (this.what)
    {
    default:
      return;
    case 22:
      if (this.manager.mEventProxy != null)
        this.manager.mEventProxy.dispatchEvent(Event.create(302, this.manager.mPlayerInfo));
      return;
    case 21:
      if (this.manager.mEventProxy != null)
        this.manager.mEventProxy.dispatchEvent(Event.create(301, this.manager.mPlayerInfo));
      return;
    case 25:
      if (this.manager.mEventProxy != null)
        this.manager.mEventProxy.dispatchEvent(Event.create(501, this.manager.mPlayerInfo));
      return;
    // If the payload is not an Integer, or there is no dispatcher, the total time is left
    // unchanged and no event is sent.
    case 26:
      // payload carries the duration in seconds
      if ((this.manager.mEventProxy != null) && ((this.payload instanceof Integer)) && (this.manager.mEventProxy != null))
      {
        // Seconds become milliseconds before storing; for example, a payload of 90 gives a total
        // time of 90000. That value is set on the player info and sent as event 601.
        long totalTime = ((Integer)this.payload).intValue() * 1000;
        this.manager.mPlayerInfo.setTotalTime(totalTime);
        AppLog.info("PlayerManager", "PLAYER_INFO_RETURN_VIDEO_DURATION, vid = " + (this.manager.currentItem == null ? "" : this.manager.currentItem.getVid()) + "total time = " + totalTime);
        this.manager.mEventProxy.dispatchEvent(Event.create(601, Long.valueOf(totalTime)));
      }
      return;
    }
  }
}

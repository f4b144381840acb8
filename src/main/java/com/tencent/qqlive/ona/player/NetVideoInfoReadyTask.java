/*
 * Second step after NetVideoInfoTask: stores the fetched net video info on the player info, fills
 * in its definitions, and then announces both.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.event.Event;

class NetVideoInfoReadyTask
  implements Runnable
{
  final NetVideoInfoTask parent;

  NetVideoInfoReadyTask(NetVideoInfoTask parent)
  {
    this.parent = parent;
  }

  public void run()
  {
    this.parent.manager.mPlayerInfo.setNetVideoInfo(this.parent.netVideoInfo);
    // Definitions are filled before event 401, so listeners of that event already see them on the
    // player info.
    VideoDefinition.fillDefinitions(this.parent.netVideoInfo, this.parent.manager.mPlayerInfo);
    if (this.parent.manager.mEventProxy != null)
      this.parent.manager.mEventProxy.dispatchEvent(Event.create(401, this.parent.manager.mPlayerInfo));
    if (this.parent.manager.mEventProxy != null)
      this.parent.manager.mEventProxy.dispatchEvent(Event.create(602, this.parent.netVideoInfo));
  }
}

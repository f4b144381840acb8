/*
 * Runnable that checks a fetched TVK_NetVideoInfo. If it is present, it posts
 * NetVideoInfoReadyTask to the manager's main handler, where the player info gets updated; a null
 * info is only logged and nothing is posted.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.ona.utils.AppLog;

class NetVideoInfoTask
  implements Runnable
{
  final TVK_NetVideoInfo netVideoInfo;
  final PlayerManager manager;

  NetVideoInfoTask(PlayerManager manager, TVK_NetVideoInfo netVideoInfo)
  {
    this.manager = manager;
    this.netVideoInfo = netVideoInfo;
  }

  public void run()
  {
    if (this.netVideoInfo == null)
    {
      AppLog.error("PlayerManager", "failed to get TVK_NetVideoInfo");
      return;
    }
    this.manager.mainHandler.post(new NetVideoInfoReadyTask(this));
  }
}

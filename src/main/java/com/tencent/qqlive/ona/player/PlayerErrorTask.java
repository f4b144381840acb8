/*
 * Runnable that handles a player error. It stops the media player if it is still playing, sets the
 * state to ERROR, and sends event 12 with a ResidentTipsInfo built from the model, what, extra and
 * detail values. It may also show those raw values in a toast and trigger a log report.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;

import vspi.LogReport;

class PlayerErrorTask
  implements Runnable
{
  final String detailInfo;
  final int extra;
  final PlayerManager manager;
  final int model;
  final int what;

  PlayerErrorTask(PlayerManager manager, int model, int what, int extra, String detailInfo)
  {
    this.manager = manager;
    this.model = model;
    this.what = what;
    this.extra = extra;
    this.detailInfo = detailInfo;
  }

  public void run()
  {
    if (this.manager.mediaPlayer.isPlaying())
      this.manager.mediaPlayer.stop();
    this.manager.mPlayerInfo.setState(PlayerInfo.PlayerState.ERROR);
    ResidentTipsInfo tipsInfo = new ResidentTipsInfo(this.model, this.what, this.extra, this.detailInfo);
    if (this.manager.mEventProxy != null)
      this.manager.mEventProxy.dispatchEvent(Event.create(12, tipsInfo));
    // The toast with the raw error values appears only while file logging is enabled.
    if (AppLog.isFileLogEnabled())
      ToastUtils.showToast(",model:" + this.model + ",what:" + this.what + ",extra:" + this.extra + ",detailInfo:" + this.detailInfo, 1);
    // LogReport.report runs only when the config lookup, which is given 0 as its second argument,
    // returns 0.
    if (AppConfig.getConfig("log_report_vspi_play_report", 0) == 0)
      LogReport.report();
  }
}

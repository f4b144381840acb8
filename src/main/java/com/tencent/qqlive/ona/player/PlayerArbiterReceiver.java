/*
 * Broadcast receiver for the arbiter. A screen-off broadcast is posted to the arbiter's main
 * handler as a ScreenOffTask. A user-present broadcast calls onUserPresent directly, but only
 * while the app is in the foreground.
 */
package com.tencent.qqlive.ona.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PlayerArbiterReceiver extends BroadcastReceiver
{
  final PlayerArbiter arbiter;

  PlayerArbiterReceiver(PlayerArbiter arbiter)
  {
    this.arbiter = arbiter;
  }

  public void onReceive(Context context, Intent intent)
  {
    // Any exception from the checks or the calls is logged and swallowed, so onReceive never
    // throws.
    try
    {
      if ("android.intent.action.SCREEN_OFF".equals(intent.getAction()))
        this.arbiter.mainHandler.post(new ScreenOffTask(this));
      else if (("android.intent.action.USER_PRESENT".equals(intent.getAction())) && (this.arbiter.isAppForeground()))
        this.arbiter.onUserPresent();
    }
    catch (Exception e)
    {
      Log.e("PlayerArbiter", "on receive player arbiter crash exception");
    }
  }
}

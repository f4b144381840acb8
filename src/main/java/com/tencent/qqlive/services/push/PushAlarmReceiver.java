/*
 * Relays alarm broadcasts to PushService: it takes a wake lock, then starts the service with a
 * boolean extra that is true only for the push timer action.
 */
package com.tencent.qqlive.services.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlive.ona.utils.AppLog;

public class PushAlarmReceiver
  extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    AppLog.info("PushService", "PushAlarmReceiver.onReceive()");
    // Held until PushService.onStartCommand calls releaseWakeLock.
    WakeLockHelper.acquireWakeLock(context);
    Intent serviceIntent = new Intent(context, PushService.class);
    serviceIntent.putExtra("alarm.push.timer.action", "alarm.push.timer.action".equals(intent.getAction()));
    try
    {
      context.startService(serviceIntent);
      return;
    }
    catch (Exception e)
    {
      AppLog.logException("PushService", e);
    }
  }
}

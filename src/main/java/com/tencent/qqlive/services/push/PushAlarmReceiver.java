package com.tencent.qqlive.services.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlive.ona.utils.AppLog;

public class PushAlarmReceiver
  extends BroadcastReceiver
{
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    AppLog.info("PushService", "PushAlarmReceiver.onReceive()");
    // The wake lock keeps the device awake until PushService.onStartCommand releases it.
    WakeLockHelper.acquireWakeLock(paramContext);
    Intent localIntent = new Intent(paramContext, PushService.class);
    // The extra is true only for alarm ticks, which makes a running heartbeat thread send a
    // heartbeat at once.
    localIntent.putExtra("alarm.push.timer.action", "alarm.push.timer.action".equals(paramIntent.getAction()));
    try
    {
      paramContext.startService(localIntent);
      return;
    }
    catch (Exception localException)
    {
      AppLog.logException("PushService", localException);
    }
  }
}

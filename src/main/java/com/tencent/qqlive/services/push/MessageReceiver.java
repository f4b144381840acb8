/*
 * Handles the broadcast sent when a push notification is deleted. It clears the stored notify
 * state for that message type and id. When PushConfig counts the type as V-Plus, type 5 also
 * resets the subscribe message content and type 6 the V-Plus content to empty.
 */
package com.tencent.qqlive.services.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlive.ona.utils.AppLog;

public class MessageReceiver
  extends BroadcastReceiver
{
  public void onReceive(Context context, Intent intent)
  {
    AppLog.info("PushService_MessageReceiver", "start onReceive");
    if (intent != null)
    {
      String action = intent.getAction();
      AppLog.info("PushService_MessageReceiver", "onReceive action = " + action);
      if (action.equalsIgnoreCase("com.tencent.wseals.ACTION_DELETE_PUSH_MSG_RECEIVE"))
      {
        // Missing extras default to 0, so an intent without them calls deleteNotifyState(0, 0).
        int msgType = intent.getIntExtra("msgType", 0);
        int notifyId = intent.getIntExtra("nofityId", 0);
        AppLog.info("PushService_MessageReceiver", "1. msgType : " + msgType + ",notifyId : " + notifyId + " is deleted");
        PushConfig.deleteNotifyState(msgType, notifyId);
        if (PushConfig.isVPlusMsgType(msgType)) {
          switch (msgType)
          {
          case 5: 
            PushConfig.setSubscribePushMsgContent("");
            break;
          case 6: 
            PushConfig.setVPlusPushMsgContent("");
            break;
          default: 
            break;
          }
        }
      }
    }
  }
}

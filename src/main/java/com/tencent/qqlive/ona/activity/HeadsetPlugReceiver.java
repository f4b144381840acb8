/*
 * Reacts to broadcasts that carry an int "state" extra: 0 stops the HotSpotPlayer, first resuming
 * it if a 1 was seen earlier and HomeActivity is active, and 1 records that and leaves full
 * screen; any exception is swallowed.
 */
package com.tencent.qqlive.ona.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlive.ona.player.HotSpotPlayer;

public  class HeadsetPlugReceiver extends BroadcastReceiver
{
  /**
   * Static, so it is shared by every receiver instance; this code only ever sets it to true.
   */
  static boolean wasPlugged = false;

  @Override
  public void onReceive(Context context, Intent intent)
  {
	try{
      if (intent.hasExtra("state")){
        // 有线耳机
        if (intent.getIntExtra("state", 0) == 0){
           if (wasPlugged && HomeActivity.isActive){
             HomeActivity.isActive = false;
             HotSpotPlayer.getInstance().onResumeEvent();
         }
          // the headset is now unplugged
          HotSpotPlayer.getInstance().onStopEvent();
        }else if(intent.getIntExtra("state", 0) == 1){
          // the headset is plugged
          wasPlugged = true;
          HotSpotPlayer.getInstance().onFullScreenChanged(false);
        }
      }
	} catch (Exception e){
	}
  }
}

/*
 * Completes leaving the landscape hot-spot player. When landscape playback is active and the
 * screen was not opened from a screenshot, it keeps playing after a pause, resume and view update;
 * otherwise it stops the player. Either way it then detaches the activity as a listener and runs
 * the parent back handling.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.player.HotSpotPlayer;

class VipHotSpotLandRunnable implements Runnable {
   final VipHotSpotPlayerLandActivity activity;

   VipHotSpotLandRunnable(VipHotSpotPlayerLandActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.keepPlaying = true;
      if(HotSpotPlayer.getInstance().isLandscapePlaying() && !this.activity.fromScreenShot) {
         HotSpotPlayer.getInstance().onVideoPaused();
         HotSpotPlayer.getInstance().onVideoResumed();
         HotSpotPlayer.getInstance().updateViews(1, true);
      } else {
         HotSpotPlayer.getInstance().stopPlayer();
      }

      // The listener is removed before the back press, so the leaving activity gets no further
      // player callbacks.
      HotSpotPlayer.getInstance().removeHotSpotListener(this.activity);
      VipHotSpotPlayerLandActivity.performSuperBackPressed(this.activity);
   }
}

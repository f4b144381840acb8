/*
 * Hides the system bars on the host activity again each time system UI visibility changes, but
 * only when built with fullscreen true. The flag is fixed at construction, so a listener built
 * with false never acts.
 */
package com.tencent.qqlive.ona.activity;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlive.ona.utils.DisplayUtils;

class VipHotSpotUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
   final VipHotSpotPlayerLandActivity activity;
   final boolean fullscreen;
   final Activity hostActivity;

   VipHotSpotUiVisibilityListener(VipHotSpotPlayerLandActivity activity, boolean fullscreen, Activity hostActivity) {
      this.activity = activity;
      this.fullscreen = fullscreen;
      this.hostActivity = hostActivity;
   }

   @Override
   public void onSystemUiVisibilityChange(int visibility) {
      if(this.fullscreen) {
         DisplayUtils.hideSystemUi(this.hostActivity);
      }

   }
}

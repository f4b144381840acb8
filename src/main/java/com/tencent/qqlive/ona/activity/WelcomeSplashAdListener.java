/*
 * Sends the welcome activity home when the splash ad ends and also when the user jumps past it, so
 * both exits lead to the same place.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.tad.splash.SplashManager;

class WelcomeSplashAdListener implements SplashManager.OnSplashAdShowListener {
   final WelcomeActivity activity;

   WelcomeSplashAdListener(WelcomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onEnd() {
      this.activity.goHome();
   }

   @Override
   public void onJump() {
      this.activity.goHome();
   }
}

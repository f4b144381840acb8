/*
 * Runnable that triggers the app launch report through AppLaunchReporter when run.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.base.AppLaunchReporter;

class WelcomeLaunchReportRunnable implements Runnable {
   final WelcomeActivity activity;

   WelcomeLaunchReportRunnable(WelcomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      AppLaunchReporter.tryReopotLaunch();
   }
}

/*
 * Runnable that asks the LoginManager singleton to refresh the user's info; whoever posts it
 * decides when that refresh happens.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.component.login.LoginManager;

class LoginInfoRefreshRunnable implements Runnable {
   final TencentVideoPayActivity activity;

   LoginInfoRefreshRunnable(TencentVideoPayActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      LoginManager.getInstance().refreshUserInfo();
   }
}

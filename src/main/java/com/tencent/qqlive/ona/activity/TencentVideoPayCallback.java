/*
 * Receives payment results for the pay activity. A login request is forwarded to the activity's
 * login flow. Every result is logged, and a success, meaning result code and pay state both 0,
 * flags the activity to wait for a VIP refresh and requests a user info refresh.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.utils.AppLog;

class TencentVideoPayCallback implements IAPMidasPayCallBack {
   final TencentVideoPayActivity activity;

   TencentVideoPayCallback(TencentVideoPayActivity activity) {
      this.activity = activity;
   }

   @Override
   public void MidasPayNeedLogin() {
      this.activity.onLoginClick();
   }

   @Override
   public void MidasPayCallBack(APMidasResponse response) {
      StringBuilder builder = new StringBuilder();
      String result;
      if(response == null) {
         result = "null";
      } else {
         // The log text has no separator after the prefix: codes 0 and 0 log as
         // "PayOpenServiceCallBack0 0", and a null response logs as "PayOpenServiceCallBacknull".
         result = response.resultCode + " " + response.payState;
      }

      String prefix = "PayOpenServiceCallBack";
      builder.append(prefix);
      builder.append(result);
      AppLog.info("TencentVideoPayActivity", builder.toString());
      if(response != null && response.resultCode == 0 && response.payState == 0) {
         this.activity.hasOpenedPage = true;
         this.activity.waitingVipRefresh = true;
         // The retry count restarts at 0 for this new refresh wait.
         this.activity.retryCount = 0;
         AppLog.info("TencentVideoPayActivity", "refreshVipUserInfo");
         LoginManager.getInstance().refreshUserInfo();
      }

   }
}

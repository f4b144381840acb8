/*
 * Receives the result of the subscription that openPayVip launched for one product id. On success
 * it refreshes user info, answers the page's stored openPay callback with errCode 0, reports the
 * product and posts ACTIVITY_MESSAGE_PAY_SUCCESS to uiHandler. Any other response, null included,
 * answers that callback with a pay failure. A need-login request goes to performLoginClick, whose
 * js_login flag makes the api replay openPay after login.
 */
package com.tencent.qqlive.webapp.hollywood;

import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.jsapi.api.JsCallback;
import com.tencent.qqlive.jsapi.api.JsCallback.JsCallbackException;
import com.tencent.qqlive.ona.logreport.CriticalPathLog;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.AppLog;

class PayCallback implements IAPMidasPayCallBack{
    final String productId;
    final HollywoodInteractJSApi api;

    PayCallback(HollywoodInteractJSApi api, final String id) {
        this.api = api;
        this.productId = id;
    }

    @Override
    public void MidasPayNeedLogin() {
        api.performLoginClick();
    }

    @Override
    public void MidasPayCallBack(APMidasResponse aPMidasResponse) {
        AppLog.info("HollywoodInteractJSApi","PayOpenServiceCallBack"+(aPMidasResponse==null?"null":(aPMidasResponse.resultCode+" "+ aPMidasResponse.payState)));
        // Both codes must be 0; for example, resultCode 0 with payState 1 takes the failure
        // branch.
        if(aPMidasResponse!=null&&aPMidasResponse.resultCode==0&&aPMidasResponse.payState==0){
            LoginManager.getInstance().refreshUserInfo();
            JsCallback openPay = api.getAndRemoveCallBack("openPay");
            if (openPay != null) {
                try {
                    String msgResult = String.format("{\"errCode\":%d, \"errMsg\":\"%s\", \"result\":%s}", 0, "支付成功", "");
                    openPay.apply(msgResult);
                } catch (JsCallbackException e) {
                    // A failure while applying the page callback is only printed; the report and
                    // the handler message still go ahead.
                    e.printStackTrace();
                }
            }
            MTAReport.reportUserEvent("hollywood_openvip_succ", "productId", productId,
                    "jump_from", CriticalPathLog.getFrom());
            if(api.uiHandler!=null){
                api.uiHandler.sendEmptyMessage(HollywoodInteractJSApi.ACTIVITY_MESSAGE_PAY_SUCCESS);
            }
        } else {
            // The callback is taken back here as well, so a later payment result finds nothing
            // pending under "openPay".
            JsCallback openPay = api.getAndRemoveCallBack("openPay");
            api.jsCallbackException(openPay,"{\"errCode\":-1, \"errMsg\":\"pay vip fail\", \"result\":{}}");
        }
    }
}

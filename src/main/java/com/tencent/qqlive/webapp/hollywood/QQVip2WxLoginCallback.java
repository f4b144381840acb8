/*
 * Answers the page's qqVip2WX call once QQ fast login ends. On success it builds a cookie string
 * from the QQ account, adds the WeChat login key when WeChat is logged in, and appends a
 * main_login marker. It then replies with errCode 0 and JSON holding that cookie, the QQ uin,
 * nickname and head image, and the api's WeChat user info. A failure passes the fast-login errCode
 * and message through, and a cancel replies with errCode 2.
 */
package com.tencent.qqlive.webapp.hollywood;

import com.tencent.qqlive.component.fastlogin.FastLoginCallback;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.QQAccount;
import com.tencent.qqlive.jsapi.api.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

class QQVip2WxLoginCallback implements FastLoginCallback {
    final JsCallback callback;
    final HollywoodInteractJSApi api;

    QQVip2WxLoginCallback(HollywoodInteractJSApi api,JsCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuc(QQAccount QQAccount) {
        // A null account is treated as an app error rather than a login failure.
        if(QQAccount == null){
            api.callbackAppErro(callback);
        } else {
            StringBuilder cookieBuilder = new StringBuilder();
            // uin and luin both take the uin prefixed by "o0"; a uin of 12345, for example, gives
            // "uin=o012345;luin=o012345;".
            cookieBuilder.append("uin=o0").append(QQAccount.getUin()).append(";");
            cookieBuilder.append("luin=o0").append(QQAccount.getUin()).append(";");
            cookieBuilder.append("skey=").append(QQAccount.getSKey()).append(";");
            cookieBuilder.append("lskey=").append(QQAccount.getLsKey()).append(";");
            if(LoginManager.getInstance().isWxLoggedIn()){
                // The WeChat key string is appended as returned, with no ";" added here, just
                // before main_login.
                cookieBuilder.append(LoginManager.getInstance().getWxLoginKey());
            }
            int type = LoginManager.getInstance().getLoginType();
            // Login type 1 maps to wx, 2 to qq and any other value to none, giving for example
            // "main_login=qq;".
            cookieBuilder.append("main_login=").append(type==1?"wx":type==2?"qq":"none").append(";");

            JSONObject result = new JSONObject();
            try {
                result.put("cookie",cookieBuilder.toString());
                JSONObject qq_info = new JSONObject();
                qq_info.put("uin",QQAccount.getUin());
                qq_info.put("nickname",QQAccount.getNickName());
                qq_info.put("headImgUrl",QQAccount.getHeadImgUrl());
                result.put("qq",qq_info);
                result.put("wx",api.getWXUserInfo());
            } catch (JSONException e) {
                api.callbackAppErro(callback);
                return;
            }
            api.callbackToH5(callback,0,"",result.toString());
        }
    }

    @Override
    public void onFail(int errCode,String errMsg) {
        api.callbackToH5(callback,errCode,errMsg,"{}");
    }

    @Override
    public void onCancel() {
        api.callbackToH5(callback,2,"login canceled","{}");
    }
}

// Stand-in for the WeChat open SDK factory. The handle it makes looks for the WeChat app through the
// package manager and keeps each request it is given in sentRequests, so that what is sent can be
// read. Where WeChat is installed, it answers a sign-in request as WeChat does once its user agrees:
// it starts the app's answer activity, <package>.wxapi.WXEntryActivity, with a new authorization
// code, which handleIntent hands to that activity's handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class WXAPIFactory {
    public static final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registered;

            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            private PackageInfo wechat() {
                try {
                    return context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (Exception e) {
                    return null;
                }
            }

            public boolean isWXAppInstalled() {
                return wechat() != null;
            }

            public int getWXAppSupportAPI() {
                PackageInfo info = wechat();
                return info == null ? 0 : info.versionCode;
            }

            public boolean sendReq(BaseReq req) {
                if (registered == null || wechat() == null) {
                    return false;
                }
                sentRequests.add(req);
                if (req instanceof SendAuth.Req) {
                    String pkg = context.getPackageName();
                    context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("wx_auth_code", UUID.randomUUID().toString())
                            .putExtra("wx_auth_state", ((SendAuth.Req) req).state));
                }
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("wx_auth_code")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = SendAuth.Resp.ErrCode.ERR_OK;
                resp.code = intent.getStringExtra("wx_auth_code");
                resp.state = intent.getStringExtra("wx_auth_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}

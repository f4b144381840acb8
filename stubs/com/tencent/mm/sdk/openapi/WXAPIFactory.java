// Stand-in for the WeChat open SDK factory. The handle it makes looks for the WeChat app through the
// package manager and, having no WeChat to talk to, keeps each request it is given in sentRequests,
// so that what would be sent can be read.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
                return true;
            }
        };
    }
}

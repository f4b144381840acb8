// Stand-in for the billing SDK. There is no billing service here: every pay request is answered
// unpaid (resultCode -1, payState -1); a net request for the marketing levels is answered with
// none. Requests are kept in launched.
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasNetRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class APMidasPayAPI {
    public static final List<APMidasBaseRequest> launched = Collections.synchronizedList(new ArrayList<APMidasBaseRequest>());

    public static void init(Context context) {
    }

    public static void setEnv(String value) {
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, final IAPMidasPayCallBack callback) {
        launched.add(request);
        final APMidasResponse response = new APMidasResponse();
        response.resultCode = -1;
        response.payState = -1;
        response.resultMsg = "no billing service";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.MidasPayCallBack(response);
            }
        });
    }

    public static void launchNet(Activity activity, final APMidasNetRequest request, final IAPMidasNetCallBack callback) {
        launched.add(request);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.MidasNetFinish(request.reqType, "{\"ret\":0,\"present_level\":\"\"}");
            }
        });
    }
}

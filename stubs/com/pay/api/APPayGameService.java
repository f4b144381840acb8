// Stand-in for the single-pay billing SDK. There is no billing service here: a purchase is
// answered unpaid (resultCode -1, payState -1), unless a test has called answerPaidForTest(true).
// The pay URLs asked for are kept in launched.
package com.pay.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class APPayGameService {
    public static final List<String> launched = Collections.synchronizedList(new ArrayList<String>());
    private static IAPPayGameServiceCallBack delegate;
    private static volatile boolean paidForTest;

    /** For tests only: makes the following purchases answer paid. */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void SetDelegate(IAPPayGameServiceCallBack callBack) {
        delegate = callBack;
    }

    public static void LaunchSaveGoodsView(String openId, String openKey, String sessionId, String sessionType,
                                           String zoneId, String pf, String pfKey, String url, int resId) {
        launched.add(url);
        final IAPPayGameServiceCallBack callBack = delegate;
        if (callBack == null) {
            return;
        }
        final APPayResponseInfo info = new APPayResponseInfo();
        info.resultCode = paidForTest ? 0 : -1;
        info.payState = paidForTest ? 0 : -1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callBack.PayGameServiceCallBack(info);
            }
        });
    }
}

// Stand-in for the single-pay billing SDK's settings.
package com.pay;

import android.content.Context;

public class AndroidPay {
    static String offerId;
    static String env = "release";

    public static void Initialize(Context context) {
    }

    public static void setLogEnable(boolean enable) {
    }

    public static void setEnv(String value) {
        env = value;
    }

    public static void setOfferId(String value) {
        offerId = value;
    }
}

// Stand-in for the single-pay billing SDK's settings.
package com.pay;

import android.content.Context;

public class AndroidPay {
    public static void Initialize(Context context) {
    }

    public static void setLogEnable(boolean enable) {
    }

    public static void setEnv(String value) {
    }

    public static void setOfferId(String value) {
    }
}

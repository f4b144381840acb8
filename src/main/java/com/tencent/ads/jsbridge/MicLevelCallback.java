/*
 * Sends microphone amplitude readings to a named page function, converted to decibels.
 */
package com.tencent.ads.jsbridge;

import com.tencent.ads.utility.AmplitudeListener;

import java.util.Locale;

class MicLevelCallback implements AmplitudeListener {
    private final String callbackName;
    final MraidJsBridge jsBridge;

    MicLevelCallback(MraidJsBridge jsBridge, String callbackName) {
        this.jsBridge = jsBridge;
        this.callbackName = callbackName;
    }

    @Override
    public void onAmplitude(int amplitude) {
        // A value above 1 becomes 20·log10, so 1000 gives 60.00. A value of 1 or less gives 0,
        // which avoids the log of zero. Locale.US keeps a dot as the decimal separator.
        double amp = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
        jsBridge.injectJavaScript(String.format(Locale.US, callbackName + "(%.2f)", amp));
    }
}

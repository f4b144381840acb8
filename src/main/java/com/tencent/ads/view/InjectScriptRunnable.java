/*
 * Loads one javascript: URL into a MraidWebView and logs it; any Throwable is caught and logged,
 * so a failed injection does not reach the caller's thread.
 */
package com.tencent.ads.view;

import com.tencent.ads.utility.AdLog;

class InjectScriptRunnable implements Runnable {
    final MraidWebView webView;

    private final String script;

    InjectScriptRunnable(MraidWebView mraidWebView, String url) {
        super();
        webView = mraidWebView;
        script = url;
    }

    public void run() {
        try {
            // Goes through MraidWebView.loadUrl, which does not record javascript: URLs as the
            // last loaded URL.
            webView.loadUrl(script);
            AdLog.i("MraidAdView",
                    (new StringBuilder("injectScript:")).append(script)
                            .toString());
        } catch (Throwable throwable) {
            AdLog.i("MraidAdView",
                    (new StringBuilder("injectScript with error:"))
                            .append(throwable).toString());
        }
    }
}

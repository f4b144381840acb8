/*
 * Keeps every link the page follows inside the same WebView. Each URL is loaded into the view that
 * asked for it, and returning true tells WebView the load was handled.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class JsApiWebViewClient extends WebViewClient {
    final JsApiActivity activity;

    JsApiWebViewClient(JsApiActivity activity2) {
        super();
        this.activity = activity2;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

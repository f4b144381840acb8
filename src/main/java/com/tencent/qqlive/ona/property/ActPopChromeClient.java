/*
 * Chrome client for the activity pop-up WebView that shows JavaScript alerts as long toasts.
 */
package com.tencent.qqlive.ona.property;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.qqlive.ona.utils.ToastUtils;

class ActPopChromeClient extends WebChromeClient {
    final ActPopManager manager;

    ActPopChromeClient(ActPopManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        ToastUtils.showLong(message);
        // Confirming lets the waiting script continue; returning true suppresses the default alert
        // dialog.
        result.confirm();
        return true;
    }
}

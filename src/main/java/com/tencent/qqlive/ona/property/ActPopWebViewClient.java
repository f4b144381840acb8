/*
 * WebView client for the activity effect page that logs page starts, finishes and URL overrides
 * under the ActPopManager tag while keeping default behaviour, and closes the pop-up when loading
 * fails.
 */
package com.tencent.qqlive.ona.property;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qqlive.ona.utils.AppLog;

// Used by ActPopManager.onSuccess
class ActPopWebViewClient extends WebViewClient {
    final ActPopManager manager;

    ActPopWebViewClient(ActPopManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppLog.info("ActPopManager", "onPageFinished url:" + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppLog.info("ActPopManager", "onPageStarted url:" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Any load error hides the whole pop-up, which also blanks the page and releases the
        // manager's references.
        manager.hidePopView();
        AppLog.info("ActPopManager", "onReceivedError url:" + failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        AppLog.info("ActPopManager", "shouldOverrideUrlLoading url:" + url);
        // Delegates to the default decision, so the WebView itself keeps loading the URL.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}

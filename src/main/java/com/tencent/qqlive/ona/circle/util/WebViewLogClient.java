/*
 * Logs page start, finish, load errors and URL override checks for a WebView, then falls back to
 * the default WebViewClient behavior in each case.
 */
package com.tencent.qqlive.ona.circle.util;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qqlive.ona.utils.AppLog;

class WebViewLogClient extends WebViewClient{
    /**
     * The configurator that installed this client.
     */
    final WebViewConfigurator owner;
    WebViewLogClient(WebViewConfigurator webViewManager){
        super();
        this.owner = webViewManager;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppLog.info("FeedDetailWebViewManager", "onPageFinished" + " url:" + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppLog.info("FeedDetailWebViewManager", "onPageStarted" + " url:" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        AppLog.info("FeedDetailWebViewManager", "onReceivedError" + " url:" + failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.info("FeedDetailWebViewManager", "shouldOverrideUrlLoading" + " url:" + url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}

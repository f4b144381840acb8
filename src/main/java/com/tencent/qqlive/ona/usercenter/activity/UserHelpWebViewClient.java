/*
 * WebView client for the help page whose link handling is the default WebViewClient behaviour.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 常见问题处理
 */
class UserHelpWebViewClient extends WebViewClient {
    final UserHelpActivity activity;

    UserHelpWebViewClient(UserHelpActivity userHelpActivity) {
        this.activity = userHelpActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The call defers to WebViewClient's default, which returns false and lets the WebView
        // load the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }
}

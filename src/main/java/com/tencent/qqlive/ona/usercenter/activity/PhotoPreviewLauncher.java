package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the help page's links inside its web view, and swaps in the retry view when the page
 * cannot be loaded.
 */
class PhotoPreviewLauncher extends WebViewClient {
    final UserHelpActivity activity;

    PhotoPreviewLauncher(UserHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.webView.setVisibility(View.GONE);
        activity.loadView.setVisibility(View.VISIBLE);
    }
}

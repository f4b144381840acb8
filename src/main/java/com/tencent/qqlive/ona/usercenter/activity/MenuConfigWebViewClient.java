/*
 * WebView client for the menu configuration page that loads every link inside the same WebView.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MenuConfigWebViewClient extends WebViewClient {
    final SettingMenuConfigActivity activity;

    MenuConfigWebViewClient(SettingMenuConfigActivity settingMenuConfigActivity) {
        this.activity = settingMenuConfigActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the URL was handled here, so the system never opens it
        // in another app.
        return true;
    }
}

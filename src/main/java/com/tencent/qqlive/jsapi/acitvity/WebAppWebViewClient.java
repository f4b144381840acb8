/*
 * Routes page navigation for a WebAppH5Activity and drives its loading tip. http links go through
 * loadPage and other URLs through loadUrlWithParams. The needsReload flag, set when a load error
 * occurs, keeps the tip from hiding when the page finishes.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.tvoem.R;

class WebAppWebViewClient extends WebViewClient {
    final WebAppH5Activity activity;

    WebAppWebViewClient(WebAppH5Activity activity2) {
        super();
        this.activity = activity2;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (AppUtils.isHttpUrl(url)) {
            this.activity.loadPage(url);
        } else {
            this.activity.loadUrlWithParams(url);
        }
        // Returning true stops WebView from loading the URL itself, so the activity's two load
        // methods are the only load path.
        return true;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!this.activity.needsReload) {
            this.activity.tipView.setLoading(false);
        }
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.activity.needsReload = true;
        this.activity.tipView.setMessage(this.activity.getString(R.string.data_load_fail_retry));
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}

/*
 * Chrome client for WebAppH5Activity that adds title handling on top of
 * FileUploadInjectedChromeClient. Each non-empty page title becomes the share title and is shown,
 * truncated, in the title bar.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.qqlive.jsapi.api.JsApiInterface;
import com.tencent.qqlive.jsapi.webclient.sys.FileUploadInjectedChromeClient;

public class WebAppChromeClient extends FileUploadInjectedChromeClient {
    final WebAppH5Activity activity;

    public WebAppChromeClient(WebAppH5Activity webAppH5Activity, Activity host, String source, JsApiInterface jsApiIf, FileChooserHelper chooserHelper) {
        super(host, source, jsApiIf, chooserHelper);
        this.activity = webAppH5Activity;
    }

    public void onReceivedTitle(WebView view, String title) {
        // Null or empty titles are ignored, so the earlier title and share title stay in place.
        if (!TextUtils.isEmpty(title)) {
            WebAppH5Activity webAppH5Activity = (WebAppH5Activity) this.activity;
            webAppH5Activity.shareTitle = title;
            this.activity.titleBar.setTitleTruncated(title);
        }
    }
}

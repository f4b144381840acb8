/*
 * Sets up a WebView entirely in its constructor and starts loading the given URL. When the URL is
 * null or empty, nothing is configured or loaded. Otherwise it tunes WebSettings, appends an app
 * tag to the user agent, installs a logging WebViewClient and a chrome client carrying the
 * TenvideoJSBridge JavaScript bridge, makes the background transparent and loads the page.
 */
package com.tencent.qqlive.ona.circle.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.qqlive.jsapi.api.OldVersionJsApi;
import com.tencent.qqlive.jsapi.webclient.sys.InjectedChromeClient;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;

public class WebViewConfigurator  {
    private WebView webView;
    private String url;
    private Activity activity;

    public WebViewConfigurator(WebView webView, Activity activity, String url){
        this.webView = webView;
        this.activity = activity;
        this.url = url;

        if (!TextUtils.isEmpty(url)) {
            WebSettings webSettings = webView.getSettings();

            if (webSettings != null) {
                // Any Throwable from the settings calls is logged, so the remaining view setup and
                // the load still run; settings after the failing call are left unapplied.
                try{
                    // Every load goes to the network rather than the cache.
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                    webSettings.setDatabaseEnabled(true);
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setSupportZoom(false);

                    // setPluginState is only called on SDK 8 and above.
                    if (Build.VERSION.SDK_INT >= 8){
                        webSettings.setPluginState(WebSettings.PluginState.ON);
                    }
                    webSettings.setSaveFormData(false);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setSavePassword(false);
                    // The app tag is appended to the existing user agent rather than replacing it.
                    String t = webSettings.getUserAgentString() + ' ' + "QQLiveBrowser/4.3.1.9677 qqlive4Android";
                    webSettings.setUserAgentString(t);
                }catch(Throwable e){
                    AppLog.info("FeedDetailWebViewManager", "webSettings init error");
                }

            }
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.requestFocus();
            webView.setFocusableInTouchMode(true);

            // The client is handed this configurator as its owner.
            webView.setWebViewClient(new WebViewLogClient(this));

            AppUtils.removeJavascriptInterface(webView);
            //设置js桥梁
            webView.setWebChromeClient(new InjectedChromeClient(activity, "TenvideoJSBridge", new OldVersionJsApi(this.activity, webView)));
            // Color 0 is fully transparent, so the host layout shows through behind the page.
            webView.setBackgroundColor(0);
            webView.loadUrl(this.url);
        }
    }
}

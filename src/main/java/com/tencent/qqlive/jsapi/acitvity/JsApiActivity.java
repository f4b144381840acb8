/*
 * Works as a standalone test screen. It builds a WebView in code, exposes OldVersionJsApi through
 * a file-upload chrome client that shares the base class's resultHandler, and loads a bundled
 * asset page. Downloads started by the page are handed to whatever app can view the URL.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Toast;

import com.tencent.qqlive.jsapi.api.OldVersionJsApi;
import com.tencent.qqlive.jsapi.webclient.sys.FileUploadInjectedChromeClient;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;

public class JsApiActivity extends JSApiBaseActivity implements DownloadListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first so that resultHandler exists before it is passed to the chrome client
        // below.
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        OldVersionJsApi api = new OldVersionJsApi(this, webView);
        webView.setWebChromeClient(new FileUploadInjectedChromeClient(this, "TenvideoJSBridge", api, resultHandler));
        webView.setDownloadListener(this);
        CompatUtils.removeJavascriptInterface(webView);
        webView.setWebViewClient(new JsApiWebViewClient(this));
        webView.loadUrl("file:///android_asset/test.html");
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        ToastUtils.showToast("donwloading: " + url, Toast.LENGTH_SHORT);
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // Replaces the data set by the constructor with the same URI plus the MIME type, so the
        // system can match a viewer by type.
        i.setDataAndType(uri, mimetype);
        try {
            startActivity(i);
        } catch (Exception e) {
            ToastUtils.showToast("cannot open: " + url, Toast.LENGTH_SHORT);
        }
    }
}

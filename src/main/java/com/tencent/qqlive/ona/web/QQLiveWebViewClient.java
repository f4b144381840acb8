/*
 * Turns X5 page events into messages on the caller's Handler so the owning screen decides what
 * happens: what 2 on page start, 1 on finish, 3 on error with the code in arg1, and 4, 10 or 12
 * for intercepted navigation. Start, finish and navigation messages carry the URL in obj. The
 * handler must not be null, because every callback calls obtainMessage on it. Optionally an
 * external script is injected after each page finishes.
 */
package com.tencent.qqlive.ona.web;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class QQLiveWebViewClient extends WebViewClient {
    private Handler handler = null;
    private boolean openInNewWindow = true;
    private boolean injectScript = false;//是否注入JS脚本

    public QQLiveWebViewClient(Handler handler, boolean injectScript, boolean openInNewWindow) {
        this.injectScript = injectScript;
        this.handler = handler;
        this.openInNewWindow = openInNewWindow;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Loads a javascript: URL that appends a script element to document.body; this repeats on
        // every finished page while injectScript is true.
        if (injectScript) {
            String ja = "javascript:"
                    + "var newscript = document.createElement(\"script\"); "
                    + "newscript.src = " + "\"https://qzs.videoapp.example/wap/js/video/Embed.js\";" + " "
                    + "document.body.appendChild(newscript);";
            view.loadUrl(ja);
            AppLog.info("QQliveWebViewClient", "This is out web, injected javascript file Embed.js");
        }
        Message msg = handler.obtainMessage(1);
        msg.obj = url;
        msg.sendToTarget();
        AppLog.info("QQliveWebViewClient", "onPageFinished:" + url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Message msg = handler.obtainMessage(2);
        msg.obj = url;
        msg.sendToTarget();
        AppLog.info("QQliveWebViewClient", "onPageStarted:" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Message msg = handler.obtainMessage(3);
        msg.arg1 = errorCode;
        msg.sendToTarget();
        AppLog.info("QQliveWebViewClient", "onReceivedError-errCode:" + errorCode
                + "  description:" + description + "  failingUrl:" + failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.info("QQliveWebViewClient","shouldOverrideUrlLoading:"+url);
        Message msg = handler.obtainMessage();
        msg.obj = url;
        // URLs that AppUtils.isHttpUrl accepts become what 12 when openInNewWindow is set, or 4
        // otherwise; every other URL becomes 10.
        if (AppUtils.isHttpUrl(url)) {
            if (openInNewWindow) {
                msg.what = 12;
            } else {
                msg.what = 4;
            }
        } else {
            msg.what = 10;
        }
        msg.sendToTarget();
        // Returning true stops the WebView from loading any URL itself, so every navigation
        // depends on the handler's owner acting on the message.
        return true;
    }

    public void setInjectScript(boolean injectScript) {
        this.injectScript = injectScript;
    }
}

/*
 * Bridge methods for pages run as a web app, layered on OldVersionJsApi. setLoading and goBack
 * pass requests to the hosting activity as uiHandler messages with the ACTIVITY_MESSAGE_* codes,
 * and openUrl starts WebAppH5Activity for a URL. Each method answers the page through its
 * JsCallback with success, a parameter error, or an app error when no handler is set. The handler
 * and package id come from the constructors or the setters. The two-argument constructor leaves
 * both null, so setLoading and goBack report an app error until setUiHandler is called.
 */
package com.tencent.qqlive.jsapi.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.qqlive.jsapi.acitvity.WebAppH5Activity;
import com.tencent.qqlive.ona.web.QQLiveWebViewManager;

import org.json.JSONObject;

/**
 * 类WebApp的js api
 *
 */
public class WebappJsApi extends OldVersionJsApi {
    /**
     * The receiving handler reads arg1 of SETLOADING as 1 for show and 0 for hide; GOBACK carries
     * no data.
     */
    public static final int ACTIVITY_MESSAGE_SETLOADING = 10001;    //设置loading
    public static final int ACTIVITY_MESSAGE_GOBACK = 10002;    //回退

    protected String mPackageId;
    public Handler uiHandler;

    public WebappJsApi(Activity activity, Handler handler, WebView webView, String packageId) {
        super(activity, webView);
        this.mPackageId = packageId;
        uiHandler = handler;
    }

    public WebappJsApi(Activity activity, QQLiveWebViewManager webViewManager) {
        super(activity, webViewManager);
    }

    public WebappJsApi(Activity activity, Handler handler, QQLiveWebViewManager webViewManager, String packageId) {
        super(activity, webViewManager);
        this.mPackageId = packageId;
        uiHandler = handler;
    }

    public void setPackageId(String packageId){
        this.mPackageId = packageId;
    }

    public void setUiHandler(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    /**
     * 是否显示全局的loading层
     * JSON对象：
     * <pre>
     *  {
     *   visible : true/false
     *  }
     * </pre>
     *
     * @param dataJson
     */
    @JsApiMethod
    public void setLoading(JSONObject dataJson, final JsCallback back) {
        if(uiHandler == null) {
            callbackAppErro(back);

        } else if(dataJson != null && dataJson.has("visible")) {
            // {"visible":true} sends arg1 1. A value that is neither a boolean nor "true"/"false"
            // falls back to false and hides the layer. A missing key goes to the parameter-error
            // branch instead.
            boolean visible = dataJson.optBoolean("visible", false);
            Message msg = uiHandler.obtainMessage(ACTIVITY_MESSAGE_SETLOADING);
            msg.arg1 = visible ? 1 : 0;
            uiHandler.sendMessage(msg);
            // Success is reported as soon as the message is queued, not after the activity has
            // handled it.
            callbackSuccessToH5(back);

        } else {
            callbackParamError(back);
        }
    }

    /**
     * 浏览器后退
     */
    @Override
    @JsApiMethod
    public void goBack(final JsCallback back) {
        if(uiHandler == null) {
            callbackAppErro(back);

        } else {
            uiHandler.sendEmptyMessage(ACTIVITY_MESSAGE_GOBACK);
            callbackSuccessToH5(back);
        }
    }

    /**
     * 在新窗口中打开URL，该URL会在客户端webview中打开
     * JSON对象：
     * <pre>
     *  {
     *   url : xxxx.html,
     *   style : xxx,
     *  }
     * </pre>
     *
     * @param dataJson
     */
    @Override
    @JsApiMethod
    public void openUrl(JSONObject dataJson, final JsCallback back) {
        String url = null;
        // url stays null when the key is absent, and optString gives "" for a null value. Both
        // fail the isEmpty check and end in a parameter error.
        if(dataJson != null && dataJson.has("url")) {
            url = dataJson.optString("url");
        }

        if(!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, WebAppH5Activity.class);
            intent.putExtra("url", url);
            // style is reached only when url is non-empty, which implies dataJson is non-null. It
            // is put as "" when the page sent none.
            String style = dataJson.optString("style");
            intent.putExtra("style", style);
            // For http(s) URLs the packageId extra is left out entirely.
            if(url.startsWith("file://")) {
                intent.putExtra("packageId", mPackageId);
            }
            activity.startActivity(intent);
            callbackSuccessToH5(back);

        } else {
            callbackParamError(back);
        }
    }

}

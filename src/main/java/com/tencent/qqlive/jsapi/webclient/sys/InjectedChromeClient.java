/*
 * Injects a JavaScript bridge into loading pages and answers bridge calls that arrive as prompt
 * dialogs. During a load, onProgressChanged loads the preload script from JsCallJava once progress
 * passes 25, again whenever the WebView URL changes, and resets at 100 so the next load injects
 * afresh. onJsPrompt gives each prompt message to JsCallJava and confirms the prompt with the
 * returned string, so page scripts get the Java result synchronously.
 */
package com.tencent.qqlive.jsapi.webclient.sys;

import android.content.Context;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.qqlive.jsapi.api.JsApiInterface;
import com.tencent.qqlive.jsapi.api.JsCallJava;

public class InjectedChromeClient extends WebChromeClient {
    private final String TAG = "InjectedChromeClient";
    private JsCallJava mJsCallJava;
    /**
     * True once the preload script has run for the current load; cleared at low progress, on a URL
     * change and at 100.
     */
    private boolean mIsInjectedJS;
    protected Context context;
    private String latestUrl;

    public InjectedChromeClient(Context context, String bridgeObjectName, JsApiInterface jsApi) {
        this.context = context;
        mJsCallJava = new JsCallJava(context, bridgeObjectName, jsApi);
    }

    /**
     * This constructor leaves context null.
     */
    public InjectedChromeClient(JsCallJava jsCallJava) {
        this.mJsCallJava = jsCallJava;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Example: progress 10 clears the flag; at 30 the script is injected; 60 skips it unless
        // the URL changed; 100 clears the flag for the next load.
        if (newProgress <= 25) {
            mIsInjectedJS = false;
        } else {
            if (latestUrl == null || !latestUrl.equals(view.getUrl())) {
                mIsInjectedJS = false;
                latestUrl = view.getUrl();
            }
            if (!mIsInjectedJS) {
                view.loadUrl(mJsCallJava.getPreloadInterfaceJS());
                mIsInjectedJS = true;
                Log.d(TAG, " inject js interface completely on progress " + newProgress);
            }
            if (newProgress == 100) {
                mIsInjectedJS = false;
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Every prompt is treated as a bridge call. Returning true tells WebView the dialog is
        // handled, so no native prompt is shown.
        String returnValue = mJsCallJava.call(view, message);
        result.confirm(returnValue);
        return true;
    }
}

/*
 * Receives bridge calls from the page. The injected script sends each call as JSON text through
 * prompt(), and onJsPrompt passes it to MraidJsBridge.invokeJavascriptInterface.
 */
package com.tencent.ads.jsbridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.ads.utility.AdLog;

/**
 * 通过onJsPrompt接收JavaScript对Android方法的调用
 */
public class MraidChromeClient extends WebChromeClient {

    private MraidJsBridge adJsBridge;
    private final String TAG = "MraidAdView";
    
    public MraidChromeClient(MraidJsBridge adJsBridge) {
        this.adJsBridge = adJsBridge;
    }
    
    /**
     * Tell the client to display a prompt dialog to the user.
    */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, JsPromptResult result) {
        
        AdLog.i(TAG, "request:" + message);
        boolean isJsPromptHandled = true;
        if (adJsBridge != null) {
            String ret = adJsBridge.invokeJavascriptInterface(message);
            
            AdLog.i(TAG,"response:" + ret);
            // Confirming with the JSON result makes prompt() return it to the script, and no
            // dialog is shown.
            result.confirm(ret);
        } else {
            // Without a bridge, the default WebChromeClient handling applies.
            isJsPromptHandled = super.onJsPrompt(view, url, message,
                    defaultValue, result);
        }
        
        return isJsPromptHandled;
    }
}

/*
 * Lets a bridged Java method call back a JavaScript function that the page passed as an argument.
 * The bridge creates it with the queue index that the injected script gave that function. invoke
 * turns its arguments into a MraidBridge.invokeJSCallback script and injects it through the
 * bridge.
 */
package com.tencent.ads.jsbridge;

import com.tencent.ads.utility.AdLog;

import org.json.JSONObject;

/**
 * JS API传递一个回调函数，java调用<br/>
 * callback.invoke(param1, param2)<br/>
 * 进行回调。<br/>
 * 示例形式如下：<br/>
 * java代码： public void takePhoto(JsCallback2 fun) {<br/>
 *         fun.invoke(bitmapUrl);}<br/>
 * 对应的js调用: jsBridge.takePhoto(function(bmp){})
 *
 */
public class JsCallback2 {
    
    private int callbackId;
    
    final MraidJsBridge jsBridge;
    
    public JsCallback2(MraidJsBridge jsBridge, int callbackId) {
        this.jsBridge = jsBridge;
        this.callbackId = callbackId;
    }
    
    /**
     * 调用H5进行回调相关数据。
     * String参数会用引号扩住，基本使用如：fn.invoke(525, "str", 3.36)； 
     * 
     */
    public void invoke(Object...agrs) {
        if(jsBridge.webView != null) {
            StringBuilder sb = new StringBuilder();
            for(Object obj : agrs) {
                sb.append(",");
                boolean isString = obj instanceof String;
                sb.append(isString ? JSONObject.quote((String) obj) : String.valueOf(obj));
            }
            // Example: with id 3, invoke("x", 5) gives MraidBridge.invokeJSCallback(3, 0 ,"x",5);
            // the 0 keep flag makes the page delete the queued function after this one call.
            String script = String.format("%s.invokeJSCallback(%d, %d %s);", "MraidBridge", callbackId, 0, sb.toString());
            AdLog.d("JsCallBack", script);
            jsBridge.injectJavaScript(script);
        } else {
            AdLog.e("MraidAdView", "no web view to invoke js callback!");
        }
    }

}

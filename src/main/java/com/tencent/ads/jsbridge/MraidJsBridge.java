/*
 * Connects an MRAID page in a WebView to Java methods through reflection. At construction, each
 * public method marked JsBridgeMethod is indexed by a signature key built from its name and
 * parameter type codes. getInjectScript builds the page-side stub, whose calls travel as JSON
 * through prompt() to invokeJavascriptInterface. That method rebuilds the same key from the
 * JavaScript types, converts the arguments and invokes the Java method. Scripts sent back go
 * through injectJavaScript, which does nothing until the page calls mraidLoaded. The
 * AdServiceListener overrides turn share and login results into calls of page function names
 * stored earlier.
 */
package com.tencent.ads.jsbridge;

import android.app.Activity;
import android.os.Vibrator;
import android.text.TextUtils;

import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdUtils;
import com.tencent.ads.utility.AudioRecorder;
import com.tencent.ads.view.AdServiceApi;
import com.tencent.ads.view.AdServiceListener;
import com.tencent.ads.view.AdServiceListener.LoginType;
import com.tencent.ads.view.AdServiceListener.ShareAction;
import com.tencent.ads.view.AdServiceListener.ShareItem;
import com.tencent.ads.view.MraidWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责处理MRAID中定义的J2H, H2J接口调用。
 * {@link #mraidLoaded}在注入脚本执行完成后回调<br/>
 * <p>
 * 支持的J2H API包括:<br/>
 *      1. {@link #showSharePanel(String, String, String, String, String)}<br/>
 *      2. {@link #shareToWXFriend(String, String, String, String, String)}<br/>
 *      3. {@link #shareToWXTimeLine(String, String, String, String, String)}<br/>
 *      4. {@link #getUserKey}<br/>
 */
public class MraidJsBridge extends AdServiceListener {
    
    private static final String TAG = "MraidAdView";

    public static final String PATH_DIV = File.separator;
    
    private static final String CALLBACK_JS_FORMAT = "%s.invokeJSCallback(%d, %d %s);";  //添加对应的callback的原生实现
    
    /**
     * Envelope read by the injected invokeAndroid: code 200 returns result to the caller, and any
     * other code makes the page throw with result as the message.
     */
    private static final String RETURN_RESULT_FORMAT = "{\"code\": %d, \"result\": %s}";
    
    /**
     * Subfolder under the external storage path that holds recordings; destory deletes it.
     */
    public static final String FOLDER_RECORD="h5_record";  // h5 录音文件

    /**
     * Recorder currently running, or null when nothing is recording.
     */
    private AudioRecorder adAudioRecorder;
    
    /** Html5注入到webview中的window.jsBridge或mraid等的名称*/
    private String injectedName;
    
    /**
     * Page function that receives the recorded file path. When it is non-empty, startMicrophone
     * also schedules an automatic stop.
     */
    private String micRecordCallback;
    private String recordPath;
    
    /**
     * Decides whether RestrictedJsMethod methods are registered, and whether login status events
     * are sent to the page.
     */
    protected boolean isSafe = false;
    /**
     * Function name used by the string share overloads. When set, handleShareResponse uses it in
     * preference to shareCallbackFun.
     */
    private String shareCallback = null;
    private String loginCallback = null;
    private JsCallback2 shareCallbackFun = null;
    /**
     * Signature key, such as "setCallOnBack_B", mapped to the method. It is filled once from the
     * constructor.
     */
    private Map<String, Method> jsMap = new HashMap<>();
    private AdServiceApi adServiceHandler;
    /**
     * Set only by mraidLoaded, which the injected script calls as its last step.
     */
    private boolean mraidReady = false;
    private boolean callOnBack = false;
    protected MraidWebView webView;
    private final JsBridgeHost handler;
    
    /**
     * initDelegate runs from this constructor, so an override in a subclass runs before that
     * subclass's field initializers.
     */
    public MraidJsBridge(String injectedName, boolean safe, JsBridgeHost handler, AdServiceApi handlerApi) {
        if(handler == null) {
            throw new IllegalArgumentException("handler null");
        }
        this.isSafe = safe;
        this.adServiceHandler = handlerApi;
        this.injectedName = injectedName;
        this.handler = handler;
        
        initDelegate();
    }
    
    protected void initDelegate() {
        initJsMap(isSafe, JsBridgeMethod.class);
    }
    
    public boolean isMraidReady() {
        return mraidReady;
    }

    public void setWebView(MraidWebView webview) {
        if(webview == null) {
            throw new IllegalArgumentException("webView null");
        }
        this.webView = webview;
    }
    
    /**
     * getMethods returns the public methods of the runtime class, including inherited ones, so
     * annotated subclass methods register too. Two methods with the same name and type codes share
     * one key, and the later put replaces the earlier.
     */
    protected void initJsMap(boolean safe, Class annotation) {
        Method[] methods = getClass().getMethods();
        for(Method method : methods) {
            if(method.isAnnotationPresent(annotation)
                    && (!method.isAnnotationPresent(RestrictedJsMethod.class) || safe)) {
                String name = genJavaMethodSign(method);
                jsMap.put(name, method);
            }
        }
    }
    
    /**
     * Stops recording first, which may still send the final path to the page, and then removes all
     * recorded files.
     */
    public void destory() {
        endMicrophone();
        File recordFolder=new File(AdUtils.getExternalStoragePath() + FOLDER_RECORD + PATH_DIV);
        AdUtils.deleteFile(recordFolder);//清理mic录制的缓存文件
    }
    
    public void fireLoginStatusChanged(String loginInfo) {
        if (isSafe) {
            // 转义后放入js单引号字符串
            String info = loginInfo == null ? null : loginInfo.replace("\\", "\\\\").replace("'", "\\'");
            String script = "window.mraidview.fireEvent('loginStatusChange','" + info + "');";
            injectJavaScript(script);
        }
    }
    
    /**
     * Scripts sent before the page calls mraidLoaded are dropped. webView must be set by the time
     * that happens.
     */
    protected void injectJavaScript(String script) {
        if(mraidReady) {
            webView.injectJavaScript(script);
        }
    }
    
    /**
     * Returns method names only, in HashMap order. Names registered under several keys appear once
     * per key.
     */
    public String[] getSupportedApis() {
        String[] apis = new String[jsMap.size()];
        int index = 0;
        for(Map.Entry<String, Method> entry : jsMap.entrySet()) {
            apis[index++] = entry.getValue().getName();
        }
        return apis;
    }

    public boolean isCallOnBack() {
        return callOnBack;
    }

    /** The page calls this to take the back key itself. */
    @JsBridgeMethod
    @JsCallableMethod
    public void setCallOnBack(boolean callOnBack) {
        this.callOnBack = callOnBack;
    }

    @JsBridgeMethod
    @JsCallableMethod
    public void mraidLoaded() {
        mraidReady = true;
    }
    
    /**
     * 获取jsbridge的ID
     */
    public String getImportKey() {
        // Example: injectedName "mraid" gives "mraid.js".
        return injectedName + ".js";
    }
    
    @JsBridgeMethod
    @JsCallableMethod
    public String getUserKey() {
        return handler.getUserKey();
    }
    
    @JsBridgeMethod
    @JsCallableMethod
    @RestrictedJsMethod
    public void showLoginPanel(String opType, String callback) {
        // Kept for handleLoginFinish, handleLoginCancel and handleLogoutFinish, which call this
        // page function.
        this.loginCallback = callback;
        adServiceHandler.initAd(opType, callback, handler.getActivity());
    }
    
    @JsBridgeMethod
    @JsCallableMethod
    @RestrictedJsMethod
    public String getLoginStatus() {
        // The returned string is wrapped by getReturn as a quoted JSON string.
        return adServiceHandler.requestAdInfo(handler.getActivity(), null);
    }
    
    @JsBridgeMethod
    @JsCallableMethod
    public void shareToWXFriend(String title, String desc, String imagePath, String clickUrl,
            String callback) {
        // The page function name is stored before the call, and this bridge is passed as the
        // listener for the share result.
        this.shareCallback = callback;
        adServiceHandler.showAd(handler.getActivity(), title, desc, imagePath, clickUrl, this);
    }

    @JsBridgeMethod
    @JsCallableMethod
    public void shareToWXTimeLine(String title, String desc, String imagePath, String clickUrl,
            String callback) {
        this.shareCallback = callback;
        adServiceHandler.preloadAd(handler.getActivity(), title, desc, imagePath, clickUrl, this);
    }

    @JsBridgeMethod
    @JsCallableMethod
    public void showSharePanel(String title, String desc, String imagePath, String clickUrl,
            String callback) {
        // The callable five-string form shows the panel with onlyTimeLine false. The other
        // overloads carry no JsBridgeMethod, so they are not registered.
        showSharePanel(title, desc, imagePath, clickUrl, false, callback);
    }

    public void showSharePanel(String title, String desc, String imagePath, String clickUrl,
            boolean onlyTimeLine, String callback) {
        this.shareCallback = callback;
        adServiceHandler.showAdWithFlag(handler.getActivity(), title, desc, imagePath, clickUrl,
                onlyTimeLine, this);
    }

    public void showSharePanel(String title, String desc, String imagePath, String clickUrl, JsCallback2 callback) {
        // Only shareCallbackFun is set here, so a name left in shareCallback by an earlier string
        // call still takes precedence.
        this.shareCallbackFun = callback;
        adServiceHandler.showAdWithFlag(handler.getActivity(), title, desc, imagePath, clickUrl, false, this);
    }
    
    @JsBridgeMethod
    @JsCallableMethod
    public void vibrate(int miliseconds) {
        // Uses the shared AdUtils.CONTEXT rather than the host Activity.
        Vibrator vibro = (Vibrator) AdUtils.CONTEXT.getSystemService(Activity.VIBRATOR_SERVICE);
        vibro.vibrate(miliseconds);
    }
    
    @JsBridgeMethod
    @JsCallableMethod
    public void startMicrophone(String error, String ampCallback, String recordCallback) {
        // Stored even when storage is unavailable, so a later endMicrophone still sees it.
        micRecordCallback = recordCallback;
        if (AdUtils.isSDCardExistAndCanWrite()) {
            boolean hasCallback = !TextUtils.isEmpty(micRecordCallback);
            //setup audio file
            File adFile =new File(AdUtils.getExternalStoragePath() + FOLDER_RECORD + PATH_DIV);
            if(!adFile.exists()){  //开始录音前，确保文件目录存在
                adFile.mkdirs();
            }
            // The file is named after the current time in milliseconds, as <folder>/<millis>.aac,
            // so each call writes a new file.
            recordPath = adFile.getAbsolutePath() + PATH_DIV + System.currentTimeMillis() + ".aac";

            // Any recorder still running is stopped before it is replaced.
            if (adAudioRecorder != null) {
                adAudioRecorder.stop();
            }
            adAudioRecorder = new AudioRecorder(recordPath);
            try {
                // An amplitude listener is attached only when ampCallback is non-empty.
                adAudioRecorder.start(ampCallback != null && ampCallback.length() > 0 ? new MicLevelCallback(this, ampCallback) : null);
            } catch (Exception e) {
                invokeRecordError(error, e.getMessage());
                // On failure the page gets the error callback and the recorder is cleared, but the
                // timer below is still scheduled when hasCallback is true.
                adAudioRecorder = null;
            }
            if (hasCallback) {
                Timer timer = new Timer();
                // Ends the recording after 10000 ms on the timer's own thread.
                timer.schedule(new MicStopTask(this, timer), 10000);
            }
        } else {
            invokeRecordError(error, "Cannot record: sdcard is not ready!");
        }
    }

    private void invokeRecordError(String name, String msg) {
        // Calls the named page function with msg inside double quotes.
        injectJavaScript(name + "(\"" + msg + "\")");
    }

    @JsBridgeMethod
    @JsCallableMethod
    public void endMicrophone(){
        if (adAudioRecorder != null) {
            adAudioRecorder.stop();
            adAudioRecorder = null;
        }
        // The path is reported only when a callback name and path exist and the file exists.
        // Clearing both afterwards makes a second call, such as from the timer after a manual
        // stop, report nothing.
        if (!TextUtils.isEmpty(micRecordCallback) && !TextUtils.isEmpty(recordPath) && new File(recordPath).exists()) {
            injectJavaScript(micRecordCallback + "(\"file:\\" + recordPath + "\")");
        }
        micRecordCallback = null;
        recordPath = null;
    }
    
    /**
     * Builds the page-side bridge. If injectedName is empty, the exception is thrown before
     * anything is appended, so an empty string is returned.
     */
    public String getInjectScript() {
        StringBuilder sb = new StringBuilder();
        try {
            if(TextUtils.isEmpty(injectedName)) {
                throw new Exception("injected name can not be null");
            }
            sb.append("(function(){");
            // Creates window[injectedName] as the stub object that the page calls.
            sb.append("var mraidstub = window.$NAME$ = {};$NAME$.extend = mraidstub;".replace("$NAME$", injectedName));
            // Chains the assignments so every registered name gets the same no-op. Example:
            // mraidstub.setCallOnBack = mraidstub.mraidLoaded = function(){};
            for(Map.Entry<String, Method> entry : jsMap.entrySet()) {
                sb.append("mraidstub.");
                sb.append(entry.getValue().getName());  //Method getName
                sb.append(" = ");
            }
            sb.append("function(){};");
            sb.append("var MraidBridge=window.MraidBridge={queue:[],invokeJSCallback:function(){var d=Array.prototype.slice.call(arguments,0);var c=d.shift();var e=d.shift();this.queue[c].apply(this,d);if(!e){delete this.queue[c]}}};");
            // invokeAndroid takes the method name and then the arguments. It records each
            // argument's typeof, with arrays recorded as "array", and replaces each function
            // argument with its index in MraidBridge.queue.
            sb.append("MraidBridge.invokeAndroid=function(){var f=Array.prototype.slice.call(arguments,0);var e=[];for(var h=1;h<f.length;h++){var c=f[h];var j=typeof c;if(j==\"object\"&&c instanceof Array){e[e.length]=\"array\";}else{e[e.length]=j;}if(j==\"function\"){var d=MraidBridge.queue.length;MraidBridge.queue[d]=c;f[h]=d}}");
            // Sends {method, types, args} through prompt(), which MraidChromeClient answers with
            // the getReturn envelope.
            sb.append("var methodname = f.shift();var exp = JSON.stringify(({method: methodname,types: e,args: f}));var g=JSON.parse(prompt(exp));if(g.code!=200){throw\"MraidBridge call error, code:\"+g.code+\", message:\"+g.result}return g.result};");
            // Replaces each stub with a wrapper that forwards to invokeAndroid. The final
            // mraidLoaded call sets mraidReady, so injection works only after the script has run.
            sb.append("Object.getOwnPropertyNames(mraidstub).forEach(function(d){var c=mraidstub[d];if(typeof c===\"function\"){mraidstub[d]=function(){return MraidBridge.invokeAndroid.apply(mraidstub,[d].concat(Array.prototype.slice.call(arguments,0)))}}});mraidstub.mraidLoaded();})();");
        } catch (Exception e) {
            AdLog.e(TAG, "init js error:" + e.getMessage());
        }
        return sb.toString();
    }
    
    /**
     * 注册H2J的invoke方法，key由方法名和参数类型决定<方法名>_<参数类型>
     * 因为方法参数类型和返回值类型都有可能不同，如果要兼容类型，
     * 会使得参数变得过于复杂。使用特殊标记，可以在java方法中只写一个参数变量，
     * 于此同时兼容多种参数变量。
     * S:String, N:int/long/float/double, B:boolean, O:JSONObject, F:JsCallback2, [LS:String[], P:其他
     * 如方法: public void listFile(String[] array, int index)
     * 生成标记: listFile_[LS_N
     */
    private String genJavaMethodSign(Method m) {
        // The codes must match those appended by invokeJavascriptInterface. Example:
        // startMicrophone(String, String, String) gives "startMicrophone_S_S_S".
        String ret = m.getName();
        Class<?>[] types = m.getParameterTypes();
        for(Class<?> clazz : types) {
            if(clazz == String.class) {
                ret += "_S";
            } else if(clazz == String[].class) {
                ret += "_[LS";
            } else if(clazz == int.class || clazz == long.class
                    || clazz == float.class || clazz == double.class) {
                ret += "_N";
            } else if (clazz == boolean.class) {
                ret += "_B";
            } else if (clazz == JSONObject.class) {
                ret += "_O";
            } else if (clazz == JsCallback2.class) {
                ret += "_F";
            } else {
                ret += "_P";
            }
        }
        return ret;
    }
    
    /**
     * 主要作为js调java入口调用，根据json参数中的类型，查找map中符合的方法名，
     * 并根据json返回的参数结构，反射调用对应的方法。
     * 
     * 注意：map中的KEY是根据java方法名和参数类型合成的，故调用时，只要匹配类型即可，参数名不影响。
     */
    public String invokeJavascriptInterface(String jsonStr) {
        if(TextUtils.isEmpty(jsonStr)) {
            // Every return, including errors, is a getReturn envelope, so prompt() always gets
            // JSON.
            return getReturn(jsonStr, 500, "call data empty");
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            String method = json.getString("method");
            JSONArray tArray = json.getJSONArray("types");
            JSONArray aArray = json.getJSONArray("args");
            Object[] params = new Object[tArray.length()];
            
            // Holds the 1-based positions of number arguments as decimal digits. Numbers at
            // indexes 0 and 2 give 1, then 1*10+3 = 13. Their values are filled only after the
            // method is found, because only then is the Java type (int, long or other) known.
            int dobId = 0;
            for(int i = 0; i < params.length; i++) {
                // A missing type gives "", which falls through to _P.
                String type = tArray.optString(i);
                if("string".equals(type)) {
                    method += "_S";
                    params[i] = aArray.isNull(i) ? null : aArray.getString(i);
                } else if("number".equals(type)) {
                    method += "_N";
                    dobId = dobId * 10 + i + 1;
                } else if("boolean".equals(type)) {
                    method += "_B";
                    params[i] = aArray.getBoolean(i);
                } else if("object".equals(type)) {
                    method += "_O";
                    params[i] = aArray.isNull(i) ? null : aArray.getJSONObject(i);
                } else if("array".equals(type)) {
                    method += "_[LS";
                    if(aArray.isNull(i)) {
                        params[i] = null;
                    } else {
                        // The element arrives as JSON text, such as ["a","b"]. Removing the first
                        // and last two characters leaves a","b, and splitting on "," gives
                        // {"a","b"}. Text of 4 characters or fewer, such as [], gives null.
                        String array = aArray.getString(i);
                        if(array.length() > 4) {
                            array = array.substring(2, array.length() - 2);
                            String[] arrayParam = array.split("\",\"");
                            params[i] = arrayParam;
                        } else {
                            params[i] = null;
                        }
                    }
                } else if("function".equals(type)) {
                    method += "_F";
                    // The argument value is the queue index assigned by invokeAndroid.
                    params[i] = new JsCallback2(this, aArray.getInt(i));
                } else {
                    // Any other type, such as undefined, leaves the parameter null.
                    method += "_P";
                }
            }
            
            Method jsm = jsMap.get(method);
            
            if(jsm == null) {
                // Example: foo({a:1}) builds "foo_O". If that key is missing, "foo_S" is tried,
                // and the JSONObject is passed as its JSON text. Every _O in the key is replaced.
                jsm = jsMap.get(method.replace("_O", "_S"));  //找不到时，把JSONObject参数当作字符串再查找一次
                if(jsm != null) {
                    for(int i = 0; i < params.length; i++) {
                        if(params[i] instanceof JSONObject) {
                            params[i] = params[i].toString();
                        }
                    }
                }
            }
            
            Object result = null;
            if(jsm != null) {
                if(dobId > 0) {   //预处理_N类型
                    Class<?>[] pClazzes = jsm.getParameterTypes();
                    while(dobId > 0) {
                        // Reads the last digit, so 13 handles position 3 and then 1. An int
                        // parameter uses getInt, a long is parsed from the string form, and any
                        // other type receives a Double.
                        int index = dobId - dobId / 10 * 10;
                        if(pClazzes[index - 1] == int.class) {
                            params[index - 1] = aArray.getInt(index - 1);
                        } else if(pClazzes[index - 1] == long.class) {
                            params[index - 1] = Long.parseLong(aArray.getString(index - 1));
                        } else {
                            params[index - 1] = aArray.getDouble(index - 1);
                        }
                        dobId /= 10;
                    }
                }
                
                // An exception thrown inside the method arrives wrapped by reflection. The catch
                // below reports its cause's message when there is one.
                result = jsm.invoke(this, params);
            } else {
                return getReturn(jsonStr, 500, "not found method(" + method + ") with valid parameters");
            }
            return getReturn(jsonStr, 200, result);
        } catch (Exception e) {
            if(e.getCause() != null) {
                return getReturn(jsonStr, 500, "method execute error:" + e.getCause().getMessage());
            } else {
                return getReturn(jsonStr, 500, "method execute error:" + e.getMessage());
            }
        }
    }
    
    
    /**
     * Converts result into a JavaScript literal inside RETURN_RESULT_FORMAT. Example: a String
     * "abc" with code 200 gives {"code": 200, "result": "abc"}. A void method returns null from
     * invoke, which gives "null". Unsupported types give undefined.
     */
    private String getReturn(String jsonData, int code, Object result) {
        String jsResult;
        if(result == null) {
            jsResult = "null";
        } else if (result instanceof String) {
            jsResult = JSONObject.quote((String)result);
        } else if (result instanceof Integer || result instanceof Long
                || result instanceof Boolean || result instanceof Float
                || result instanceof Double || result instanceof JSONObject) {
            jsResult = String.valueOf(result);
        } else {
            jsResult = "undefined";
            AdLog.e(TAG, "UnSupported return format");
        }
        jsResult = String.format(RETURN_RESULT_FORMAT, code, jsResult);
        AdLog.d(TAG, injectedName + " call json: " + jsonData
                + " result:" + jsResult);
        return jsResult;
    }

    @Override
    public boolean handleShareResponse(ShareAction action, ShareItem target) {
        // A missing webView is only logged, and processing continues.
        super.handleShareResponse(action, target);
        if(webView == null) {
            AdLog.e(TAG, "no web view to invoke js callback!");
        }
        switch (action) {
            // Only the launched action reaches the page, and it passes true. The host is notified
            // for every action, and true is always returned.
            case launched:
                if (shareCallback != null) {
                    injectJavaScript(shareCallback + "(true)");
                } else if(shareCallbackFun != null) {
                    shareCallbackFun.invoke(true);
                }
                break;
            default:
                break;
        }
        handler.callbackShareStatus(action, target);
        return true;
    }

    @Override
    protected void handleLoginFinish(boolean success, int loginType,
            int loginRet, String userid, String accessToken) {
        if (success) {
            if (loginCallback != null) {
                // The page callback is called before the status event. The event is sent only when
                // isSafe is true.
                injectJavaScript(loginCallback + "('" + "success" + "')");
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", "success");
                jsonObject.put("isLogin", true);
                // loginType is used as an index into LoginType.values(), so it must be a valid
                // ordinal.
                jsonObject.put("accountFrom", LoginType.values()[loginType]
                        .name());
                jsonObject.put("info", accessToken);
            } catch (JSONException e) {
                AdLog.e("TENCENT_AD", e.getMessage());
            }
            fireLoginStatusChanged(jsonObject.toString());
        }
    }
    @Override
    protected void handleLoginCancel(boolean success, int loginType) {
        // The page gets 'failed' only when the success flag is true.
        if (success) {
            if (loginCallback != null) {
                injectJavaScript(loginCallback + "('" + "failed" + "')");
            }
        }
    }
    @Override
    protected void handleLogoutFinish(boolean success, int loginType,
            int logoutRet) {
        if (success) {
            if (loginCallback != null) {
                // After logout, the login callback receives 'failed', and the event carries
                // isLogin false without an info field.
                injectJavaScript(loginCallback + "('" + "failed" + "')");
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", "success");
                jsonObject.put("isLogin", false);
                jsonObject.put("accountFrom", LoginType.values()[loginType]
                        .name());
            } catch (JSONException e) {
                AdLog.e("TENCENT_AD", e.getMessage());
            }
            fireLoginStatusChanged(jsonObject.toString());
        }
    }
    /**
     * These notifications are accepted and ignored, and nothing is sent to the page.
     */
    @Override
    protected void handleGetUserVIPInfoFinish(int vipInfo) {
    }
    @Override
    protected void handleGetTickTotalFinish(int tickTotal) {
    }
    @Override
    protected void handleRefreshTokenFinish(boolean success, int loginType,
            int refreshRet) {
    }
    
}

/*
 * Static helpers for the H5 bridge. They push events into a page by loading "javascript:" URLs and
 * call a named page function. They also read an asset file as UTF-8 text, copy the login cookie
 * into both the system WebView cookie store and the smtt SDK cookie store, test a URL's host, and
 * map a numeric share type to a string key. Events reach the page either as a DOM event built from
 * JS_PULISH_EVENT_TEMPLATE or as a call to JSAPI_ROOT_NAME.JSAPI_JS_EVENT_HANDLER with a script
 * argument. synCookies runs the two cookie syncs one after the other, and each rebuilds the login
 * cookie on its own.
 */
package com.tencent.qqlive.jsapi.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.web.QQLiveWebViewManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class WebUtils {

    public static final String TAG = "WebUtils";
	
	public static final String JSAPI_ROOT_NAME = "TenvideoJSBridge";
	public static final String JSAPI_JS_EVENT_HANDLER = "_handleMessageFromQQLive";
	public static final String JS_EVENT_READY = "onTenvideoJSBridgeReady";

	public static final String JSAPI_OLDVERSION_ROOT_NAME = "Android";	
	public static final String JSAPI_UNICOM_ROOT_NAME = "Unicom";
	
	/**
	 * Each login cookie piece is set once for every domain here, so a piece such as "uin=1" is
	 * written twice per store.
	 */
	private static final String[] PLANT_COOKIE_URLS = new String[]{
		".qq.com","qq.com"
	};

	/**
	 * $eventName and $element are filled by plain string replace. The name is put inside double
	 * quotes without escaping, so it must not contain quotes or backslashes. The script uses
	 * createEvent/dispatchEvent when the page has them and falls back to
	 * createEventObject/fireEvent.
	 */
	public static final String JS_PULISH_EVENT_TEMPLATE =
			"var event;" +
			"if (document.createEvent) {" +
			"event = document.createEvent(\"HTMLEvents\");" +
			"event.initEvent(\"$eventName\", true, true);" +
			"} else {" +
			"event = document.createEventObject();" +
			"event.eventType = \"$eventName\";" +
			"}" +
			"event.eventName = \"$eventName\";" +
			"if (document.createEvent) {" +
			"$element.dispatchEvent(event);" +
			"} else {" +
			"$element.fireEvent(event.eventType, event);"+
			"}";
			
	/**
	 * 将和H5提前约定好的事件名发送至H5页面，方式为触发 DOM 的自定义事件
	 */
	public static void publishDocumentEventToH5(WebView webView, String eventName) {

		if(webView == null) {
			return;
		}
		String js =
				// 触发 DOM 事件的模板代码
				"if (document.createEvent) { event = document.createEvent(\"HTMLEvents\");"+
				"event.initEvent(\""+ eventName +"\", true, true);"+
				"  } else {"+
				"    event = document.createEventObject();"+
				"    event.eventType = \""+ eventName +"\";"+
				"  }"+
				""+
				"  event.eventName = \""+ eventName +"\";"+
				""+
				"  if (document.createEvent) {"+
				"    document.dispatchEvent(event);"+
				"} else {"+
				"document.fireEvent(event.eventType, event);"+
				"  }";
		// The page gets the template with $element set to document; for eventName "ready" it runs
		// initEvent("ready", true, true) and then document.dispatchEvent(event).
		js = JS_PULISH_EVENT_TEMPLATE.replace("$eventName", eventName)
				.replace("$element", "document");
		
		Log.d(TAG, js);
		webView.loadUrl("javascript:" + js);
	}

	/**
	 * Runs TenvideoJSBridge._handleMessageFromQQLive(eventData) in the page. eventData is spliced
	 * in as raw script, so it must already be a script expression: {"a":1} becomes
	 * javascript:TenvideoJSBridge._handleMessageFromQQLive({"a":1}). A null webView is ignored.
	 */
	public static void publishEventToH5(WebView webView, String eventData) {
    	if(webView == null) {
    		return;
    	}
    	String js = "javascript:" + WebUtils.JSAPI_ROOT_NAME+"." + 
    			WebUtils.JSAPI_JS_EVENT_HANDLER + "(" + eventData + ")";
    	Log.d(TAG, js);
        webView.loadUrl(js);
    }

	/**
	 * Builds the same script as the WebView overload but sends it through the manager's loadUrl,
	 * and ignores a null manager.
	 */
	public static void publishEventToH5(QQLiveWebViewManager webViewManager, String eventData) {
		if(webViewManager == null) {
			return;
		}
		String js = "javascript:" + WebUtils.JSAPI_ROOT_NAME+"." +
				WebUtils.JSAPI_JS_EVENT_HANDLER + "(" + eventData + ")";
		Log.d(TAG, js);
		webViewManager.loadUrl(js);
	}

	/**
	 * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. On any
	 * exception it prints the stack trace and returns "", so a failed read looks like an empty
	 * file. The stream is closed in finally whether or not reading failed.
	 */
	public static String getFromAssets(Context context, String fileName) {
		String result = "";
		InputStream in = null;
		try {
			in = context.getResources().getAssets().open(fileName);  
			int length = in.available();  
			byte[] buffer = new byte[length];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * The try/catch runs inside the page, so a missing or throwing function is swallowed there.
	 * functionName is inserted as raw script and called with no arguments.
	 */
	public static void callJSFunction(WebView webView, String functionName) {
        webView.loadUrl("javascript:try{" + functionName + "();}catch(e){}");
    }

	public static void callJSFunction(QQLiveWebViewManager webViewManager, String functionName) {
		webViewManager.loadUrl("javascript:try{" + functionName + "();}catch(e){}");
	}

	/**
	 * 自动cookies
	 */
	public static void synCookies(Context context){
		// The system store is filled first, then the smtt store. Each method catches its own
		// exceptions, so a failure in one does not stop the other.
		synSysWebCookies(context);
		synMttWebCookies(context);
	}

	/**
	 * 将本地cookie同步到mtt webview的cookie
	 */
	private static void synMttWebCookies(Context context){
		AppLog.info(TAG, "-->synMttWebCookies()");
		try {
			// createInstance must come before the later CookieSyncManager.getInstance().sync().
			// Any exception in the sequence is logged, and the sync is then skipped.
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();

			cookieManager.setAcceptCookie(true);

			//登入的cookie
			String loginCookie = LoginManager.getInstance().buildLoginCookie();
			if(!TextUtils.isEmpty(loginCookie)){
				// "uin=1; ;skey" splits into "uin=1", " " and "skey". The blank piece and the
				// piece without '=' are dropped, so only "uin=1" is set.
				String[] cookies = loginCookie.split(";");
				for(String cookie : cookies){
					if(TextUtils.isEmpty(cookie.trim())){
						continue;
					}
					if(!cookie.contains("=")){
						continue;
					}
					for(String url : PLANT_COOKIE_URLS){
						cookieManager.setCookie(url, cookie);
					}
				}
			}
			CookieSyncManager.getInstance().sync();
		} catch(Exception e) {
			AppLog.logException("mtt cookie错误", e);
		}
	}

	/**
	 * 将本地cookie同步到sys webview的cookie
	 */
	public static void synSysWebCookies(Context context){
		AppLog.info(TAG, "-->synSysWebCookies()");
		try {
			// Same steps as synMttWebCookies but with android.webkit's cookie classes, so pages in
			// a plain system WebView get the login cookie too.
			android.webkit.CookieSyncManager.createInstance(context);
			android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			//登入的cookie
			String loginCookie = LoginManager.getInstance().buildLoginCookie();
			if(!TextUtils.isEmpty(loginCookie)){
				String[] cookies = loginCookie.split(";");
				for(String cookie : cookies){
					if(TextUtils.isEmpty(cookie.trim())){
						continue;
					}
					if(!cookie.contains("=")){
						continue;
					}
					for(String url : PLANT_COOKIE_URLS){
						cookieManager.setCookie(url, cookie);
					}
				}
			}
			android.webkit.CookieSyncManager.getInstance().sync();
		} catch(Exception e) {
			AppLog.logException("sys cookie错误", e);
		}
	}

    public static boolean isTrustedUrl(String url){
		boolean isTrused = false;

		//判断是否为可信任的地址
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if(host != null){
			if(host.endsWith(".qq.com")){
				isTrused = true;
			}
		}
		return isTrused;
	}

	/**
	 * For example, 104 gives "wxcircle" and 201 gives "circle"; any code not listed gives "".
	 */
	public static String getShareStringType(int shareType){
		String id = "";
		switch (shareType){
			case 105:
				id = "weixin";
				break;
			case 104:
				id = "wxcircle";
				break;
			case 106:
				id = "qq";
				break;
			case 102:
				id = "qzone";
				break;
			case 101:
				id = "sinaweibo";
				break;
			case 103:
				id = "txweibo";
				break;
			case 201:
				id = "circle";
				break;
			default:
				id = "";
				break;
		}
		return id;

	}
}

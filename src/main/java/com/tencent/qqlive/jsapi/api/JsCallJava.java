package com.tencent.qqlive.jsapi.api;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JS调用Java的通道：页面加载后注入getPreloadInterfaceJS()，页面中 root.方法名(参数, 回调)
 * 经prompt把 {"method","params","callbackId"} 交给call()，由其按名调用JS API对象上带
 * JsApiMethod/OldVersionJsApiMethod/UnicomJsApiMethod标记的方法；返回值作为prompt的结果。
 */
public class JsCallJava {
	private static final String TAG = "JsCallJava";
	private final String rootName;
	private final Object jsApi;
	private final HashMap<String, List<Method>> methods = new HashMap<String, List<Method>>();
	private final String preloadJs;

	public JsCallJava(Context context, String rootName, JsApiInterface jsApi) {
		this.rootName = rootName;
		this.jsApi = jsApi;
		StringBuilder names = new StringBuilder();
		for (Class<?> c = jsApi == null ? null : jsApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (!m.isAnnotationPresent(JsApiMethod.class) && !m.isAnnotationPresent(OldVersionJsApiMethod.class)
						&& !m.isAnnotationPresent(UnicomJsApiMethod.class)) {
					continue;
				}
				try {
					Method target = jsApi.getClass().getMethod(m.getName(), m.getParameterTypes());
					List<Method> list = methods.get(m.getName());
					if (list == null) {
						list = new ArrayList<Method>();
						methods.put(m.getName(), list);
						names.append(names.length() > 0 ? "," : "").append(JSONObject.quote(m.getName()));
					}
					if (!list.contains(target)) {
						list.add(target);
					}
				} catch (NoSuchMethodException e) {
					Log.e(TAG, "not public: " + m.getName());
				}
			}
		}
		preloadJs = "javascript:(function(b,names){if(window[b]&&window[b]._ready)return;var cbs={},ls={},seq=0,r={_ready:true};"
				+ "r._call=function(m,a){var args=Array.prototype.slice.call(a),cb=null,id='';"
				+ "if(args.length&&typeof args[args.length-1]=='function')cb=args.pop();"
				+ "var p=(args.length==1&&args[0]!==null&&typeof args[0]=='object')?args[0]:args;"
				+ "if(cb){id='cb'+(++seq);cbs[id]=cb;}"
				+ "var ret=prompt(JSON.stringify({method:m,params:p,callbackId:id}));return ret;};"
				+ "r.on=function(e,f){ls[e]=f;r._call('addEventListener',[{name:e}]);};"
				+ "r._callback=function(id,res){var f=cbs[id];if(f){delete cbs[id];f(res);}};"
				+ "r._handleMessageFromQQLive=function(msg){var f=ls[msg.name];if(f)f(msg.params);};"
				+ "names.forEach(function(n){r[n]=function(){return r._call(n,arguments);};});"
				+ "window[b]=r;var e=document.createEvent('HTMLEvents');e.initEvent('" + WebUtils.JS_EVENT_READY + "',true,true);"
				+ "document.dispatchEvent(e);})(" + JSONObject.quote(rootName) + ",[" + names + "]);";
	}

	public String getPreloadInterfaceJS() {
		return preloadJs;
	}

	public String call(android.webkit.WebView webView, String message) {
		return invoke(webView, message);
	}

	public String call(com.tencent.smtt.sdk.WebView webView, String message) {
		return invoke(webView, message);
	}

	private String invoke(Object webView, String message) {
		try {
			JSONObject call = new JSONObject(message);
			List<Method> candidates = methods.get(call.optString("method"));
			if (candidates == null) {
				Log.w(TAG, "no such js api: " + call.optString("method"));
				return "";
			}
			Object params = call.opt("params");
			JSONArray array = params instanceof JSONArray ? (JSONArray) params : null;
			String callbackId = call.optString("callbackId");
			JsCallback callback = callbackId.length() == 0 ? null : new JsCallback(webView, rootName, callbackId);
			Method method = pick(candidates, array);
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			int next = 0;
			for (int i = 0; i < types.length; i++) {
				if (types[i] == JsCallback.class) {
					args[i] = callback;
				} else if (types[i] == JSONObject.class) {
					args[i] = params instanceof JSONObject ? params : (array != null ? array.optJSONObject(next++) : null);
				} else if (array != null && next < array.length()) {
					args[i] = array.isNull(next) ? null : array.optString(next);
					next++;
				}
			}
			Object ret = method.invoke(jsApi, args);
			return ret == null ? "" : ret.toString();
		} catch (Exception e) {
			Log.e(TAG, "js call failed: " + message, e);
			return "";
		}
	}

	/**
	 * 同名方法按页面传来的参数个数选择，参数是对象时取参数最多的一个
	 */
	private static Method pick(List<Method> candidates, JSONArray array) {
		Method best = candidates.get(0);
		for (Method m : candidates) {
			int plain = 0;
			for (Class<?> t : m.getParameterTypes()) {
				if (t != JsCallback.class) {
					plain++;
				}
			}
			if (array != null ? plain == array.length() : m.getParameterTypes().length > best.getParameterTypes().length) {
				best = m;
				if (array != null) {
					break;
				}
			}
		}
		return best;
	}
}

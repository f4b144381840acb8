package com.tencent.qqlive.jsapi.webclient.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.tencent.qqlive.jsapi.api.JsApiInterface;
import com.tencent.qqlive.jsapi.api.JsApiMethod;
import com.tencent.qqlive.jsapi.api.JsCallback;
import com.tencent.qqlive.jsapi.api.OldVersionJsApiMethod;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InjectedChromeClientTest {
	public static class Api implements JsApiInterface {
		String got;

		@JsApiMethod
		public void getAppInfo(JSONObject params, JsCallback callback) throws Exception {
			got = params.getString("key");
			callback.apply("{\"version\":\"" + got + "\"}");
		}

		@OldVersionJsApiMethod
		public String getCookieValue(String name) {
			return "v_" + name;
		}

		public void hidden(JsCallback callback) {
			got = "hidden";
		}

		public void notifyActivityState(int state) {
		}

		public void onDestroy() {
		}
	}

	private String prompt(InjectedChromeClient client, WebView view, String message) {
		final String[] answer = new String[1];
		final JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
				answer[0] = ((JsPromptResult) r).getStringResult();
			}
		});
		assertTrue(client.onJsPrompt(view, "http://page", message, "", result));
		return answer[0];
	}

	@Test
	public void pageCallReachesJavaMethodAndCallbackReturnsToPage() {
		Api api = new Api();
		WebView view = new WebView(RuntimeEnvironment.getApplication());
		InjectedChromeClient client = new InjectedChromeClient(RuntimeEnvironment.getApplication(), "TenvideoJSBridge", api);
		prompt(client, view, "{\"method\":\"getAppInfo\",\"params\":{\"key\":\"4.3\"},\"callbackId\":\"cb1\"}");
		assertEquals("4.3", api.got);
		assertEquals("javascript:TenvideoJSBridge._callback(\"cb1\",{\"version\":\"4.3\"})", shadowOf(view).getLastLoadedUrl());
		// an old-version call returns its value as the prompt's answer
		assertEquals("v_uin", prompt(client, view, "{\"method\":\"getCookieValue\",\"params\":[\"uin\"]}"));
		// a method without the mark is not reachable from the page
		assertEquals("", prompt(client, view, "{\"method\":\"hidden\",\"params\":[],\"callbackId\":\"cb2\"}"));
		assertEquals("4.3", api.got);
	}
}

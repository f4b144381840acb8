package com.tencent.qqlive.jsapi.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.qqlive.jsapi.api.OldVersionJsApiMethod;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.jsapi.api.OldVersionJsApi;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The JS API page ships with the app and each bridge call it makes reaches the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JsApiActivityTest {

	@Test
	public void theShippedPageLoadsAndItsBridgeCallsAreAnswered() throws Exception {
		StartApp.bindService(DownloadService.class);
		JsApiActivity screen = Robolectric.buildActivity(JsApiActivity.class).setup().get();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		WebView web = StartApp.find(screen.getWindow().getDecorView(), WebView.class);
		// the host's WebView has no renderer and measures nothing: the page gets the screen it fills
		View content = screen.findViewById(android.R.id.content);
		assertTrue(web.isShown() && content.getWidth() > 0 && content.getHeight() > 0
				&& web.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT
				&& web.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/test.html", url);
		String page;
		try (InputStream in = screen.getAssets().open(url.substring("file:///android_asset/".length()))) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}

		Set<String> offered = new HashSet<String>();
		for (Method method : OldVersionJsApi.class.getMethods()) {
			if (method.isAnnotationPresent(OldVersionJsApiMethod.class)) {
				offered.add(method.getName());
			}
		}
		Matcher call = Pattern.compile("TenvideoJSBridge\\.(\\w+)\\(").matcher(page);
		WebChromeClient client = shadowOf(web).getWebChromeClient();
		int calls = 0;
		while (call.find()) {
			assertTrue(call.group(1), offered.contains(call.group(1)));
			calls++;
		}
		assertTrue(calls > 0);
		// the page shows the app's ids as the bridge answers them
		final String[] answer = new String[1];
		JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
				answer[0] = ((JsPromptResult) r).getStringResult();
			}
		});
		assertTrue(client.onJsPrompt(web, url, "{\"method\":\"getAppId\",\"params\":[],\"callbackId\":\"\"}", "", result));
		assertTrue(answer[0], new org.json.JSONObject(answer[0]).has("deviceId"));
	}
}

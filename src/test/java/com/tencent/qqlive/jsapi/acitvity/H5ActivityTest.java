package com.tencent.qqlive.jsapi.acitvity;

import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.web.WebViewConfig;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
	@Test
	public void actionUrlOpensPageWithItsTitle() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		// A fresh process has no last action: the double-click guard must not drop this test's first one.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		StartApp.bindService(DownloadService.class);
		H5Activity page = openSummerPage();
		assertEquals("Summer", ((TextView) page.findViewById(R.id.titlebar_title)).getText().toString());
		assertEquals("http://m.v.example/event.html", shadowOf(StartApp.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
		backend.stop();
	}

	/** A page off the trust list asks the bridge for the QQ sign-in: no sign-in screen opens. */
	@Test
	public void pageOffTheTrustListCannotStartTheSignIn() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		StartApp.bindService(DownloadService.class);
		H5Activity page = openSummerPage();
		WebView web = StartApp.find(page.getWindow().getDecorView(), WebView.class);
		assertEquals("http://m.v.example/event.html", web.getUrl());
		WebChromeClient client = shadowOf(web).getWebChromeClient();
		JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
			}
		});
		client.onJsPrompt(web, web.getUrl(), "{\"method\":\"gotoLoginView\",\"params\":[]}", "", result);
		ShadowLooper.idleMainLooper();
		assertEquals(null, shadowOf(page).getNextStartedActivity());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		backend.stop();
	}

	/** A config that lists no download hosts, after one that did, lets no page download from them. */
	@Test
	public void aDownloadHostDroppedByTheNextConfigOpensNoDownload() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		org.robolectric.util.ReflectionHelpers.setStaticField(AppUtils.class, "lastClickTime", 0L);
		StartApp.bindService(DownloadService.class);
		Field field = AppConfig.class.getDeclaredField("hashMapString");
		field.setAccessible(true);
		if (field.get(null) == null) {
			field.set(null, new HashMap<String, String>());
		}
		@SuppressWarnings("unchecked")
		Map<String, String> config = (Map<String, String>) field.get(null);
		String apk = "http://dl.example/game.apk";
		config.put("config_server_url", backend.serveFile("/config/1",
				"{\"webview_config\":{\"download_whitelist\":{\"host\":[\"dl.example\"]}}}".getBytes(StandardCharsets.UTF_8)));
		AppConfig.initLoad();
		for (int i = 0; i < 200 && !WebViewConfig.isDownloadAllowed(apk); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(WebViewConfig.isDownloadAllowed(apk));
		// the next config has a webview part without a download list
		config.put("config_server_url", backend.serveFile("/config/2",
				"{\"webview_config\":{},\"download_push_open\":false}".getBytes(StandardCharsets.UTF_8)));
		AppConfig.initLoad();
		for (int i = 0; i < 200 && AppUtils.isDownloadPushOpen(RuntimeEnvironment.getApplication()); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		config.remove("config_server_url");
		H5Activity page = openSummerPage();
		WebView web = StartApp.find(page.getWindow().getDecorView(), WebView.class);
		shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 0);
		ShadowLooper.idleMainLooper();
		assertEquals(null, shadowOf(page).getNextStartedActivity());
		backend.stop();
	}

	/** Opens the Summer event page through its action URL, as a tap on it would. */
	private static H5Activity openSummerPage() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/Html5Activity?url=http://m.v.example/event.html&title=Summer", home);
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
		H5Activity page = Robolectric.buildActivity(H5Activity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		return page;
	}
}

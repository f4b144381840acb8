package com.tencent.qqlive.jsapi.acitvity;

import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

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
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/Html5Activity?url=http://m.v.example/event.html&title=Summer", home);
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(H5Activity.class.getName(), next.getComponent().getClassName());
		H5Activity page = Robolectric.buildActivity(H5Activity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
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
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("tvoem://v.qq.com/Html5Activity?url=http://m.v.example/event.html&title=Summer", home);
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		H5Activity page = Robolectric.buildActivity(H5Activity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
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
}

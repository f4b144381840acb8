package com.tencent.qqlive.ona.share.sinalogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.usercenter.activity.Screens;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Weibo sign-in page hands its authorize address to the app, which fetches the account from it. */
@RunWith(RobolectricTestRunner.class)
public class SinaOuthActivityTest {
	private BackendStandIn backend;

	@Before
	public void start() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
		ReflectionHelpers.setStaticField(ToastUtils.class, "toast", null);
	}

	@After
	public void stop() {
		backend.stop();
	}

	/** Opens the sign-in page and lets it move on to the authorize address, as the Weibo page does. */
	private SinaOuthActivity authorize(String url) throws Exception {
		SinaOuthActivity sina = Robolectric.buildActivity(SinaOuthActivity.class).setup().get();
		WebView web = StartApp.find(sina.getWindow().getDecorView(), WebView.class);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "?cmd=authorize");
		return sina;
	}

	@Test
	public void aMalformedAnswerShowsTheSignInFailed() throws Exception {
		SinaOuthActivity sina = authorize(backend.serveFile("/sina/authorize",
				"QZOutputJson=<html>busy</html>".getBytes(StandardCharsets.UTF_8)));
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(sina.getString(R.string.sina_login_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noAnswerShowsTheSignInFailed() throws Exception {
		SinaOuthActivity sina = authorize("http://127.0.0.1:" + backend.getPort() + "/sina/authorize");
		Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(sina.getString(R.string.sina_login_failed), ShadowToast.getTextOfLatestToast());
	}
}

package com.tencent.qqlive.tad.splash;

import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.tencent.qqlive.ona.base.AppInit;
import com.tencent.qqlive.ona.protocol.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdLandingPageActivityTest {
	@Test
	public void splashAdClickLoadsItsLandingPage() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		// the launcher has run the app's start before the splash ad is clicked
		AppInit.initBackground();
		StartApp.bindService(DownloadService.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdLandingPageActivity.class);
		intent.putExtra("AD_LANDING_PAGE_URL", "http://ad.example/landing.html");
		AdLandingPageActivity page = Robolectric.buildActivity(AdLandingPageActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("http://ad.example/landing.html",
				shadowOf(StartApp.find(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
		backend.stop();
	}
}

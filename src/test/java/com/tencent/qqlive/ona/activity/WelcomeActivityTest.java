package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.services.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 1: the launcher runs through its start and hands on to the home screen with the channels and the first one's items. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void startEndsOnHomeWithTheBackendsChannels() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		try {
			StartApp.load(backend, "/start/home.json");
			StartApp.bindService(DownloadService.class);
			WelcomeActivity.skipHomePreload = true;
			Activity screen = StartApp.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
			assertEquals(HomeActivity.class, screen.getClass());
			// The channels come from the backend: wait for them as the user would.
			List<String> texts = ChannelScreensTest.textsOnceShown(screen, "今日热播");
			assertTrue(texts.toString(), texts.contains("电视剧") && texts.contains("综艺"));
			// The first channel's page shows its items.
			assertTrue(texts.toString(), texts.contains("今日热播"));
		} finally {
			backend.stop();
		}
	}

	@Test
	public void backLeavesTheLaunchScreenOnlyOnceHomeExists() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		try {
			StartApp.load(backend, "/start/home.json");
			StartApp.bindService(DownloadService.class);
			WelcomeActivity.skipHomePreload = true;
			HomeActivity.instance = null; // a fresh process: no home screen yet
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			welcome.onBackPressed();
			assertFalse(welcome.isFinishing());
			Robolectric.buildActivity(HomeActivity.class).setup();
			welcome.onBackPressed();
			assertTrue(welcome.isFinishing());
		} finally {
			backend.stop();
		}
	}
}

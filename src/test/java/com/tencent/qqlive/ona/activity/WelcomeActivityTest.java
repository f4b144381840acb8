package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.services.download.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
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
			List<String> texts = StartApp.visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>());
			assertTrue(texts.toString(), texts.contains("电视剧") && texts.contains("综艺"));
			// The first channel's page shows its items.
			assertTrue(texts.toString(), texts.contains("今日热播"));
		} finally {
			backend.stop();
		}
	}
}

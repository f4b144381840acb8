package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
	private BackendStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void aVideoIdOpensThePlayerWithItsController() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("actionUrl", "txvideo://v.qq.com/VideoPlayerActivity?vid=v0003&uiType=vod");
		VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		StartApp.follow(activity);
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.player_controller_view).isShown());
		assertTrue(activity.findViewById(R.id.qqlive_mediaplayer_view).isShown());
	}
}

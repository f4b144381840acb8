package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.ona.live.TencentLiveActivityTest;
import com.tencent.qqlive.ona.manager.ActionManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StreamLiveActivityTest {
	private BackendStandIn backend;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		// A fresh process has no last action: the double-click guard must not drop this test's first one.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.tencent.qqlive.ona.utils.AppUtils.class, "lastClickTime", 0L);
		StartApp.bindService(DownloadService.class);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void aStreamIdOpensThePlayerOnThatStream() throws Exception {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		ActionManager.startAction("txvideo://v.qq.com/StreamLiveActivity?streamId=s7", from);
		Activity page = StartApp.follow(from);
		assertTrue(page instanceof StreamLiveActivity);
		assertFalse(page.isFinishing());
		assertTrue(page.findViewById(R.id.player_controller_view).isShown());
		assertEquals("s7", ((StreamLiveActivity) page).player.getCurrentVideo().getPid());
	}

	/** The stream page asks for landscape: 全屏 and the system's turn keep the same page, its stream playing on the same player; back closes it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void fullScreenKeepsThePageAndItsStreamPlaying() throws Exception {
		String vinfoHost = ConfigUrl.vinfo_cgi_host, zbHost = ConfigUrl.zb_cgi_host;
		TencentLiveActivityTest.serveStream(backend, "s7");
		List<MediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		NetworkInfo network = StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
		try {
			Activity from = Robolectric.buildActivity(Activity.class).setup().get();
			ActionManager.startAction("txvideo://v.qq.com/StreamLiveActivity?streamId=s7", from);
			ShadowLooper.idleMainLooper();
			Intent intent = shadowOf(from).getNextStartedActivity();
			ActivityController<StreamLiveActivity> controller = Robolectric.buildActivity(StreamLiveActivity.class, intent).setup();
			StreamLiveActivity page = controller.get();
			StartApp.play(3000);
			MediaPlayer playing = players.get(players.size() - 1);
			StartApp.tap(page.findViewById(R.id.qqlive_mediaplayer_view));
			StartApp.tap(page.findViewById(R.id.player_full_image));
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
			RuntimeEnvironment.setQualifiers("+land");
			controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
			int at = playing.getCurrentPosition();
			StartApp.play(15000);
			assertTrue(page == controller.get() && players.size() == 1 && shadowOf(playing).getState() == ShadowMediaPlayer.State.STARTED);
			assertTrue(playing.getCurrentPosition() > at + 10000);
			// a tap brings the full-screen bar; its slides run as frames are drawn
			File png = new File("target/stream-live-full.png");
			StartApp.writePng(page.getWindow().getDecorView(), png);
			StartApp.tap(page.findViewById(R.id.qqlive_mediaplayer_view));
			ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
			StartApp.writePng(page.getWindow().getDecorView(), png);
			StartApp.play(1000);
			StartApp.writePng(page.getWindow().getDecorView(), png);
			page.onBackPressed();
			assertTrue(page.isFinishing());
		} finally {
			ConfigUrl.vinfo_cgi_host = vinfoHost;
			ConfigUrl.zb_cgi_host = zbHost;
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
		}
	}
}

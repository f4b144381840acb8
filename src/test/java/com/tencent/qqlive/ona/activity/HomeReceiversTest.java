package com.tencent.qqlive.ona.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.ona.base.AppInit;
import com.tencent.qqlive.ona.player.HotSpotPlayer;
import com.tencent.qqlive.ona.player.event.EventController;
import com.tencent.qqlive.ona.player.event.EventListener;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.services.download.DownloadService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The broadcasts the home screen listens to. */
@RunWith(RobolectricTestRunner.class)
public class HomeReceiversTest {
	private BackendStandIn backend;
	private HomeActivity home;

	@Before
	public void openHome() throws Exception {
		// the host ends each test's Application (onTerminate runs the exit), and only a first exit runs
		ReflectionHelpers.setStaticField(AppInit.class, "exitDone", false);
		backend = new BackendStandIn();
		backend.install();
		StartApp.load(backend, "/start/home.json");
		StartApp.bindService(DownloadService.class);
		// no exit has run in this start of the app (an earlier test's may have)
		ReflectionHelpers.setStaticField(AppInit.class, "exitDone", false);
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		backend.stop();
		// the exit's last step (System.exit) stays unrun, and a later exit runs again
		((Handler) ReflectionHelpers.getStaticField(AppInit.class, "mainHandler")).removeCallbacksAndMessages(null);
	}

	@Test
	public void closeBroadcastExitsTheApp() {
		home.sendBroadcast(new Intent("com.tencent.qqlive.close.HomeActivity"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void headsetPlugAndUnplugReachTheHotSpotPlayer() {
		List<Integer> events = new ArrayList<Integer>();
		EventController bus = ReflectionHelpers.getField(HotSpotPlayer.getInstance(), "eventBus");
		EventListener listener = event -> events.add(event.getCode()) && false;
		bus.addListener(listener);
		try {
			home.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
			home.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
			shadowOf(Looper.getMainLooper()).idle();
			// plugged: out of full screen; unplugged with home shown: resume, then stop
			assertEquals(Arrays.asList(10502, 10503, 10504), events);
		} finally {
			bus.removeListener(listener);
		}
	}
}

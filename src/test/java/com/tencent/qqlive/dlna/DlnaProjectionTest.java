package com.tencent.qqlive.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cybergarage.upnp.std.av.renderer.MediaRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A video projected to the renderer picked on the device list plays there, and the controller follows it. */
@RunWith(RobolectricTestRunner.class)
public class DlnaProjectionTest {

	private static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		return done.getAsBoolean();
	}

	/** The list's row (the view that takes the finger) that holds the view. */
	private static View rowOf(View view) {
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		return view;
	}

	@Test
	public void aProjectedVideoPlaysItsUrlOnTheRendererAndTheControllerFollowsItsPosition() throws Exception {
		// two renderers on the network; the user picks the one that started first
		MediaRenderer tv = new MediaRenderer("Living Room TV", "TV-1", "Maker", 600);
		tv.start();
		MediaRenderer other = new MediaRenderer("Bedroom TV", "TV-1", "Maker", 600);
		other.start();
		BackendStandIn backend = new BackendStandIn();
		backend.install();
		String vinfoHost = ConfigUrl.vinfo_cgi_host;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		ActivityController<DlnaDeviceListActivity> list = null;
		try {
			StartApp.bindService(DownloadService.class);
			StartApp.setNetwork(ConnectivityManager.TYPE_WIFI);
			NetworkUtils.refreshNetwork();
			String url = backend.serveFile("/v100.mp4", new byte[1000]);
			ConfigUrl.vinfo_cgi_host = backend.serveFile("/getvinfo", ("QZOutputJson={\"s\":\"o\",\"vl\":{\"vi\":[{\"vid\":\"v100\","
					+ "\"fn\":\"v100.mp4\",\"fvkey\":\"K\",\"td\":\"600\",\"ul\":{\"ui\":[{\"url\":\"" + url.replace("v100.mp4", "")
					+ "\"}]}}]}};").getBytes("UTF-8"));

			// the user picks the renderer on the device list
			list = Robolectric.buildActivity(DlnaDeviceListActivity.class, new Intent()).setup();
			DlnaDeviceListActivity screen = list.get();
			assertTrue(await(() -> StartApp.findText(screen.findViewById(R.id.dlna_ListView), "Living Room TV") != null
					&& StartApp.findText(screen.findViewById(R.id.dlna_ListView), "Bedroom TV") != null));
			View row = rowOf(StartApp.findText(screen.findViewById(R.id.dlna_ListView), "Living Room TV"));
			row.performClick();
			// and the player casts the video it shows, as its projection control does
			VideoItemData video = new VideoItemData();
			video.vid = "v100";
			assertTrue(DlnaManager.getInstance().castVideo(screen, "txvideo://v/VideoDetailActivity?vid=v100", null, "v100",
					"c1", null, null, null, video, true, 0) > 0);

			assertTrue(tv.getActions().toString(), await(() -> "PLAYING".equals(tv.getTransportState())));
			assertEquals(url + "?vkey=K", tv.getURI());
			assertTrue(await(() -> DlnaManager.getInstance().getPlayPosition() >= 3));
			// the controller reads the renderer's position now and then: it comes within 2 s of it
			assertTrue(await(() -> Math.abs(tv.getPositionSeconds() - DlnaManager.getInstance().getPlayPosition()) <= 2));
			assertEquals(600, DlnaManager.getInstance().getDuration());
			assertEquals(null, other.getURI());
			// switched off, the TV projected to stays listed as one that can't be reached
			tv.stop();
			assertTrue(await(() -> StartApp.visibleTexts(screen.findViewById(R.id.dlna_ListView), new java.util.ArrayList<String>())
					.containsAll(java.util.Arrays.asList("Living Room TV", screen.getString(R.string.dlna_cannot_connect)))));
			// under that TV's name, in its row
			View name = StartApp.findText(screen.findViewById(R.id.dlna_ListView), "Living Room TV");
			View off = StartApp.findText(rowOf(name), screen.getString(R.string.dlna_cannot_connect));
			int[] nameAt = new int[2], offAt = new int[2];
			name.getLocationInWindow(nameAt);
			off.getLocationInWindow(offAt);
			assertTrue(off.isShown() && off.getHeight() > 0 && nameAt[1] + name.getHeight() <= offAt[1]);
		} finally {
			DlnaManager.getInstance().stop();
			if (list != null) {
				list.pause().stop().destroy();
			}
			tv.stop();
			other.stop();
			shadowOf(cm).setActiveNetworkInfo(network);
			NetworkUtils.refreshNetwork();
			ConfigUrl.vinfo_cgi_host = vinfoHost;
			backend.stop();
		}
	}
}

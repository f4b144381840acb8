package com.tencent.qqlive.ona.offlinecache.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.content.Intent;
import android.view.View;

import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.config.ConfigUrl;
import com.tencent.qqlive.ona.activity.StartApp;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.BackendStandIn;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.CacheItem;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListRequest;
import com.tencent.qqlive.ona.protocol.jce.GetCacheListResponse;
import com.tencent.qqlive.ona.protocol.jce.Poster;
import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.tvoem.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.shadows.ShadowLooper;

/** Job 10: an episode chosen for the offline cache is downloaded, listed while it goes and when done. */
@RunWith(RobolectricTestRunner.class)
public class CacheDownloadTest {
	private BackendStandIn backend;
	private String vinfoHost;
	private File card;

	@Before
	public void setUp() throws Exception {
		backend = new BackendStandIn();
		backend.install();
		StartApp.bindService(DownloadService.class);
		vinfoHost = ConfigUrl.vinfo_cgi_host;
		card = mountCard();
		setNetwork(ConnectivityManager.TYPE_WIFI);
	}

	/** The device is on this network, as Android tells the app. */
	static void setNetwork(int type) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		// what the app's NetworkMonitorReceiver does once its delayed start has registered it
		NetworkUtils.refreshNetwork();
	}

	/** A removable card is mounted, as Android tells the app. */
	static File mountCard() {
		Application app = RuntimeEnvironment.getApplication();
		File card = new File(app.getCacheDir(), "card");
		card.mkdirs();
		ShadowStatFs.registerStats(card, 1000000, 500000, 500000);
		shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
				"card", card, "card", UserHandle.getUserHandleForUid(0), "mounted").setIsRemovable(true).build());
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(card)));
		ShadowLooper.idleMainLooper();
		return card;
	}

	@After
	public void tearDown() {
		ConfigUrl.vinfo_cgi_host = vinfoHost;
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		backend.stop();
	}

	static boolean await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		return done.getAsBoolean();
	}

	static IDownloadRecord record(String vid) {
		for (IDownloadRecord record : FactoryManager.getDownloadManager().getDownloadRecords()) {
			if (vid.equals(record.getEpisodeId())) {
				return record;
			}
		}
		return null;
	}

	static List<String> texts(Activity screen) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return StartApp.visibleTexts(screen.getWindow().getDecorView(), new ArrayList<String>());
	}

	@Test
	public void aChosenEpisodeDownloadsAndIsListedAsDownloadingThenDownloaded() throws Exception {
		byte[] video = new byte[100000];
		video[99999] = 7;
		String url = backend.serveFile("/v1.mp4", video);
		ConfigUrl.vinfo_cgi_host = url.replace("v1.mp4", "getvinfo");
		GetCacheListResponse answer = new GetCacheListResponse();
		answer.cacheList = new ArrayList<>();
		CacheItem item = CacheChoiceActivityTest.item("v1", "Episode 1");
		item.poster = new Poster();
		item.poster.firstLine = "Episode 1";
		answer.cacheList.add(item);
		backend.answer(ProtocolPackage.getCmdId(new GetCacheListRequest()), answer);

		CacheChoiceActivity choice = Robolectric.buildActivity(CacheChoiceActivity.class,
				new Intent().putExtra("cid", "c1").putExtra("vid", "v1")).setup().get();
		assertTrue(await(() -> StartApp.findText(choice.getWindow().getDecorView(), "Episode 1") != null));
		View cell = StartApp.findText(choice.getWindow().getDecorView(), "Episode 1");
		while (!cell.hasOnClickListeners()) {
			cell = (View) cell.getParent();
		}
		cell.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// on Wi-Fi the first choice tells the definition it caches in: the user agrees
		StartApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				choice.getString(R.string.download_firstrun_definition_remind_sure)).performClick();
		assertTrue(await(() -> record("v1") != null));
		IDownloadRecord record = record("v1");

		// the video info server does not answer yet: the download fails and is listed so
		assertTrue(await(() -> record.getCurrState() == 4));
		DownloadingActivity downloading = Robolectric.buildActivity(DownloadingActivity.class).setup().get();
		List<String> shown = texts(downloading);
		assertTrue(shown.toString(), shown.contains("Episode 1"));
		backend.serveFile("/getvinfo", ("QZOutputJson={\"s\":\"o\",\"vl\":{\"vi\":[{\"vid\":\"v1\",\"fn\":\"v1.mp4\","
				+ "\"fvkey\":\"K\",\"td\":\"60\",\"ul\":{\"ui\":[{\"url\":\"" + url.replace("v1.mp4", "")
				+ "\"}]}}]}};").getBytes("UTF-8"));
		View row = StartApp.findText(downloading.getWindow().getDecorView(), "Episode 1");
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		assertTrue(await(() -> record.getCurrState() == 3));
		assertArrayEquals(video, Files.readAllBytes(new File(record.getVideoPath()).toPath()));
		DownloadedActivity downloaded = Robolectric.buildActivity(DownloadedActivity.class,
				new Intent().putExtra("id", "c1")).setup().get();
		shown = texts(downloaded);
		assertTrue(shown.toString(), shown.contains("Episode 1"));
	}
}
